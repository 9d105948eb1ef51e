/*
 * Version ordered and compared by a packed integer code, one byte per component.
 */
package app.pair

class Version(val major: Int, val minor: Int, val patch: Int) : Comparable<Version>
{
    companion object
    {
        val CURRENT = Version(1, 9, 0)

    }
    val code: Int

    init
    {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) { "Version components are out of range: $major.$minor.$patch" }
        // Packs the components into 24 bits; 1.9.0 gives 65536 + 2304 + 0 = 67840.
        code = (major shl 16) + (minor shl 8) + patch
    }

    override fun compareTo(other: Version): Int
    {
        // Subtraction cannot overflow, since the range check keeps codes below 2^24.
        return code - other.code
    }

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is Version) return false
        else return code == other.code
    }

    override fun hashCode(): Int
    {
        return code
    }

    override fun toString(): String
    {
        return "$major.$minor.$patch"
    }
}
