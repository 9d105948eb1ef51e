/*
 * Closed Int range with step 1. Membership, equality, hash and text form all come from first and
 * last, and any range whose first is greater than last is empty.
 */
package ranges

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {

    fun contains(value: Int): Boolean {
        return first <= value && value <= last
    }

    override fun equals(other: Any?): Boolean {
        // All empty ranges are equal, so 5..2 equals 1..0. They all hash to -1, which keeps
        // hashCode consistent with equals.
        return other is IntRange && (isEmpty() && other.isEmpty() || first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * first + last
    }

    override fun isEmpty(): Boolean {
        return first > last
    }

    override fun toString(): String {
        return "$first..$last"
    }

    companion object {
        @JvmField
        val EMPTY: IntRange = IntRange(1, 0)
        @JvmField
        val NULL_RANGE: IntRange? = null
    }
}
