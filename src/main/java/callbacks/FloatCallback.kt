package callbacks

/**
 * Interface definition for a callback to be invoked when a Float is received.
 */
fun interface FloatCallback {
    /**
     * A fun interface, so a lambda can implement this single method.
     */
    fun onFloatChanged(value: Float)
}
