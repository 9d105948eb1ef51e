/*
 * Immutable snackbar payload pairing message text with a MessageType category.
 */
package app.boost2

import types.MessageType

data class SnackBarData(
    val message: String,
    val category: MessageType
)
