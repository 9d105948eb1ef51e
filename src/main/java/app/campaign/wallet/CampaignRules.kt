/*
 * Both calculate variants are cold flows that emit one CampaignDataContainer each time they are
 * collected. The one-argument form first takes the first item of each stored picker list as the
 * duration and counts, and then both go through build. build reads the price keys on every call,
 * so a changed preference shows up on the next collection.
 */
package app.campaign.wallet

import com.google.gson.Gson
import com.zalraro.sub_for_sub.data.model.CampaignDataContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import prefs.SharedPrefs

/**
 * Works out the counts, cost, VIP discount and net cost of a campaign from the price constants
 * and picker items stored in the shared preferences.
 */
class CampaignRules(private val sharedPref: SharedPrefs) {

    /**
     * The campaign of this type with the first item of every picker. A null type, or picker items
     * that are missing, emit null.
     */
    fun calculate(tag: String?): Flow<CampaignDataContainer?> = flow {
        // A missing or unparsable picker list, an empty array or a non-numeric price is caught
        // here and turned into a null emission.
        val campaign = try {
            tag?.let {
                build(
                    it,
                    firstPickerItem("DURATION_NUMBER_PICKER_ITEMS"),
                    firstPickerItem("SUBS_NUMBER_PICKER_ITEMS"),
                    firstPickerItem("LIKE_NUMBER_PICKER_ITEMS"),
                    firstPickerItem("COMMENT_NUMBER_PICKER_ITEMS"),
                    firstPickerItem("VIEWS_NUMBER_PICKER_ITEMS")
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        emit(campaign)
    }

    /**
     * The campaign of this type with the picked duration (seconds per view) and counts.
     */
    fun calculate(
        tag: String,
        time: Int,
        subs: Int,
        like: Int,
        comment: Int,
        view: Int
    ): Flow<CampaignDataContainer?> = flow {
        // There is no try here, so a bad price or VIP value makes the flow throw to its collector.
        emit(build(tag, time, subs, like, comment, view))
    }

    // Cost of every action type: its views of the given duration plus its own price, times the
    // count. An unknown type costs 0.
    private fun build(tag: String, time: Int, subs: Int, like: Int, comment: Int, view: Int): CampaignDataContainer {
        // With the defaults, 30 seconds per view and 10 likes give viewCost 30 and a total of (30
        // + 150 × 1) × 10 = 1800. A subscriber at 15 percent gets a discount of 270 and a net
        // total of 1530.
        val viewCost = time * getPrice("VIEW_UNIT_PRICE", "1.0")
        val total = when (tag) {
            "view" -> viewCost * view
            "like" -> (viewCost + getPrice("LIKE_COST", "150.0") * getPrice("LIKE_UNIT_PRICE", "1.0")) * like
            "subscribe" -> (viewCost + getPrice("SUBSCRIPTION_COST", "240.0") * getPrice("SUBS_UNIT_PRICE", "1.0")) * subs
            "comment" -> (viewCost + getPrice("COMMENT_COST", "240.0") * getPrice("COMMENT_UNIT_PRICE", "1.0")) * comment
            else -> 0f
        }.toInt()
        // Subscribers get the VIP percentage off; everyone else pays the total.
        val vipDiscount =
            (sharedPref.prefs.getString("VIP_DISCOUNT_PERCENTAGE", null) ?: "15.0").toDouble()
        // The product is a Double and toInt truncates, so a total of 999 at 15 percent gives 149,
        // not 149.85.
        val discount = if (sharedPref.getCheckSubscription()) (total * vipDiscount / 100).toInt() else 0
        return CampaignDataContainer(
            tag = tag,
            time = time.toString(),
            subs = subs.toString(),
            like = like.toString(),
            comment = comment.toString(),
            view = view.toString(),
            total = total.toString(),
            discount = discount.toString(),
            netTotal = (total - discount).toString()
        )
    }

    /**
     * A stored value wins over the default string; either one is parsed with toFloat, which throws
     * on text that is not a number.
     */
    private fun getPrice(key: String, default: String): Float =
        (sharedPref.prefs.getString(key, null) ?: default).toFloat()

    /**
     * Expects a JSON array of strings and parses its first entry; when the key is missing Gson
     * gets null input and returns null, so the indexing throws.
     */
    private fun firstPickerItem(key: String): Int =
        Gson().fromJson(sharedPref.prefs.getString(key, null), Array<String>::class.java)[0].toInt()
}
