/*
 * Walks an array front to back, reports running past the end as NoSuchElementException, and
 * rejects removal.
 */
package runtime

import java.util.NoSuchElementException

/** An [Iterator] over a [kotlin.Array]. */
public class ArrayIterator<out T : Any>(private val array: Array<out T>) : MutableIterator<T> {
    private var index = 0

    override fun hasNext(): Boolean = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undo the post-increment so that index stays at size after a failed call and hasNext
            // keeps returning false.
            index--
            throw NoSuchElementException(e.message)
        }
    }

    override fun remove(): Unit = throw UnsupportedOperationException("Operation is not supported for read-only collection")
}
