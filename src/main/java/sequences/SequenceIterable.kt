/*
 * Adapts a Sequence to Iterable; each iterator() call asks the sequence anew.
 */
package sequences

class SequenceIterable(val source: Sequence<Any>) : Iterable<Any> {
    public override fun iterator(): Iterator<Any> = source.iterator()
}
