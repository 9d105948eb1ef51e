/*
 * Process-wide mutable timestamp that starts at 0; @JvmField exposes it to Java as a plain static
 * field.
 */
package app.util

/**
 * The time (SystemClock.elapsedRealtime) of the last accepted click of the invite dialog's share
 * buttons; one value for all of them.
 */
object ClickThrottle {
    @JvmField
    var lastClickTime = 0L
}
