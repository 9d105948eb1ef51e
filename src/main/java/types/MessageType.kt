/*
 * Four plain constants with no fields, told apart only by name and ordinal.
 */
package types

/**
 * Category of a snackbar message (SnackBarData).
 */
enum class MessageType {
    ERROR,
    SUCCESS,
    INFO,
    WARNING
}
