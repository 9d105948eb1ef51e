package app.ui.flow

/**
 * Represents an event that can only be consumed once
 */
open class ConsumableEvent<out T>(val content: T) {

    /**
     * Set by the first EventObserver that handles the event; nothing shown here resets it.
     */
    var consumed = false

}
