/*
 * Each constant keeps the verb sent to the server, which differs from its name: REMOVED sends
 * "remove", PAUSED "pause", REFUNDED "refund", RESUMED "resume".
 */
package y8

/**
 * The row action pending on the campaigns list (CampaignFragment.pendingAction). A status change
 * sends its value as the form field "type" of campaign/v3/campaigns/change/.
 */
enum class CampaignStatus(val value: String) {
    NONE("none"),
    REMOVED("remove"),
    RECREATE("recreate"),
    PAUSED("pause"),
    REFUNDED("refund"),
    RESUMED("resume"),
    REPORT("report")
}
