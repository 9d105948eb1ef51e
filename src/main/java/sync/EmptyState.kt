/*
 * Wraps a single value, printed as Empty[value] by toString.
 */
package sync

class EmptyState<out T>(val value: T) {
    override fun toString() = "Empty[$value]"
}
