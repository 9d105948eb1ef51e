/*
 * Presents an enum's array as a read-only list. Membership and index lookups check the array slot
 * at the element's ordinal by identity instead of scanning.
 */
package enums

import java.io.Serializable

/** List of the entries of an enum, backed by its array of values. */
class EnumEntriesList<T : Enum<T>>(private val entries: Array<T>) : AbstractList<T>(), EnumEntries<T>, Serializable {

    override val size: Int
        get() = entries.size

    /**
     * A constant whose ordinal slot is missing or holds another constant gives false.
     */
    override fun contains(element: T): Boolean = entries.getOrNull(element.ordinal) === element

    override fun get(index: Int): T {
        val length = entries.size
        if (index < 0 || index >= length) throw IndexOutOfBoundsException("index: $index, size: $length")
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * This reuses the ordinal check, so the result always equals indexOf.
     */
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
