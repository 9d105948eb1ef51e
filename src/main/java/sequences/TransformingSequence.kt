/*
 * Maps elements lazily: transform runs in next(), once per element pulled, and each iterator()
 * call iterates the source sequence anew.
 */
package sequences

class TransformingSequence<T, R>(val sequence: Sequence<T>, val transform: (T) -> R) : Sequence<R> {
    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            val iterator = sequence.iterator()

            override fun next() = transform(iterator.next())

            override fun hasNext() = iterator.hasNext()
        }
    }
}
