/*
 * The three status changes a campaign row's menu can request, in declaration order.
 */
package action

/**
 * A status change chosen from a campaign row's options menu (CampaignMenuListener).
 */
enum class CampaignAction {
    PAUSE,
    REFUND,
    RESUME
}
