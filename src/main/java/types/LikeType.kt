/*
 * Maps each campaign type to its server string.
 */
package types

/**
 * Campaign type of an earn task, with the server's name for it. ErrorDialogMapper branches on the
 * position: VIEW 0, LIKE 1, SUBSCRIBE 2, COMMENT 3, NONE after them.
 */
enum class LikeType(val value: String) {
    VIEW("view"),
    LIKE("like"),
    SUBSCRIBE("subscribe"),
    COMMENT("comment"),
    NONE("none");

    /**
     * type is another name for value.
     */
    val type: String get() = value
}
