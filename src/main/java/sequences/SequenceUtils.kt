/*
 * Turns an iterator into a sequence that can be iterated only once; a second iterator() call
 * throws IllegalStateException.
 */
package sequences

import collections.ListUtils

object SequenceUtils : ListUtils() {
    fun <T> Iterator<T>.asSequence(): Sequence<T> {
        val sequence = object : Sequence<T> {
            override fun iterator(): Iterator<T> {
                return this@asSequence
            }
        }
        return sequence.constrainOnce()
    }
}
