/*
 * Supplies campaign prices and system revenue percentages. Each getter reads its key from the
 * shared preferences as a string, falls back to a fixed default when the key is absent, and parses
 * the result to Float. The campaign creation extension calls these getters on every run, so a
 * changed preference applies to the next campaign.
 */
package app.campaign.wallet

import app.data.repository.CampaignRepository
import prefs.SharedPrefs

class CampaignPricing(
    private val sharedPref: SharedPrefs,
    internal val campaignRepo: CampaignRepository
) {

    /**
     * Campaign pricing, read from the shared preferences with built-in defaults.
     */

    // Per like price
    internal fun getLikeCost(): Float = (sharedPref.preferences.getString("LIKE_COST", null) ?: "150.0").toFloat()

    // Per subscription price
    internal fun getSubscriptionCost(): Float = (sharedPref.preferences.getString("SUBSCRIPTION_COST", null) ?: "240.0").toFloat()

    // Per comment price
    internal fun getCommentCost(): Float = (sharedPref.preferences.getString("COMMENT_COST", null) ?: "240.0").toFloat()

    /**
     * Price of one view unit, which the reward formulas multiply by the campaign quantity.
     */
    internal fun getViewUnitPrice(): Float = (sharedPref.preferences.getString("VIEW_UNIT_PRICE", null) ?: "1.0").toFloat()


    /**
     * System revenue rates, in percent
     */

    internal fun getViewSystemRevenue(): Float = (sharedPref.preferences.getString("VIEW_SYSTEM_REVENUE", null) ?: "20.0").toFloat()

    /**
     * Percent kept by the system on likes; the remainder goes into the reward.
     */
    internal fun getLikeSystemRevenue(): Float = (sharedPref.preferences.getString("LIKE_SYSTEM_REVENUE", null) ?: "30.0").toFloat()

    internal fun getSubsSystemRevenue(): Float = (sharedPref.preferences.getString("SUBS_SYSTEM_REVENUE", null) ?: "40.0").toFloat()
}
