/*
 * Steps through an Int progression from first toward last by step and returns last itself as the
 * final element. notDone starts false when the progression is empty for the sign of step, and a()
 * clears it once it has returned last.
 */
package ranges

import qb.m_2

class IntProgressionIterator(first: Int, last: Int, val step: Int) : m_2() {
    val last: Int = last
    var next: Int
    var notDone: Boolean

    init {
        this.notDone = if (this.step > 0) first <= last else first >= last
        // When the progression is empty, next is set to last, so a() sees value equal to last
        // while notDone is false, and it throws.
        this.next = if (!this.notDone) this.last else first
    }

    override operator fun hasNext(): Boolean {
        return this.notDone
    }

    /**
     * Returns the next element in the iteration.
     */
    override fun a(): Int {
        var value = this.next
        // last must be reachable from first in whole steps. With first 1, last 7 and step 3, the
        // calls return 1, 4 and 7 and then stop; an unaligned last is never matched.
        if (value == last) {
            if (!this.notDone) {
                throw NoSuchElementException()
            }
            this.notDone = false
        } else {
            this.next = step + value
        }
        return value
    }
}
