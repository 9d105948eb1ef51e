/*
 * Each constant's value is its name in lowercase, e.g. SUBSCRIBE carries "subscribe".
 */
package app.model

/**
 * What a campaign asks for, or the duration picker; `value` is the tag the create screen, the
 * pickers and the backend use.
 */
enum class ActionType(val value: String) {
    VIEW("view"),
    LIKE("like"),
    SUBSCRIBE("subscribe"),
    COMMENT("comment"),
    DURATION("duration")
}
