/*
 * Holds one transaction record: nullable text fields, an amount, a claimed flag and two dates. It
 * gives the record value equality, so equals, hashCode and toString all cover the same eight
 * properties. createdDate is the only var, so changing it after the object is used as a hash key
 * or set element changes its hash.
 */
package app.util3

import java.util.Objects

class TransactionResponse(
    val id: String? = null,
    val category: String? = null,
    val type: String? = null,
    val amount: Int = 0,
    val extra: String? = null,
    val claimed: Boolean = false,
    var createdDate: String? = null,
    val modifiedDate: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class; a null or another type is unequal.
        if (other == null || javaClass != other.javaClass) return false
        // Kotlin == on the nullable strings treats two nulls as equal.
        return id == (other as TransactionResponse?)!!.id && category == other.category && type == other.type && amount == other.amount && extra == other.extra && claimed == other.claimed && createdDate == other.createdDate && modifiedDate == other.modifiedDate
    }

    override fun hashCode(): Int {
        // Hashes the same fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(
            id,
            category,
            type,
            amount,
            extra,
            claimed,
            createdDate,
            modifiedDate
        )
    }

    override fun toString(): String {
        return "TransactionResponse(id=$id, category=$category, type=$type, amount=$amount, extra=$extra, claimed=$claimed, createdDate=$createdDate, modifiedDate=$modifiedDate)"
    }
}
