/*
 * Mutable record where type, joinedUserName and joinedUserPicture may be null and both dates are
 * Strings.
 */
package app.boost2

data class TransactionData(
    var id: String,
    var category: String,
    var type: String?,
    var amount: Int,
    var claimed: Boolean,
    var createdDate: String,
    var modifiedDate: String,
    var joinedUserName: String?,
    var joinedUserPicture: String?
)
