/*
 * Refreshes the fragment's coin count and the autoplay label from a user. The limit is read from
 * the VIP preference when getCheckSubscription is true, and from the regular one otherwise.
 */
package app.pelvivo.subscribe

import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.User

class UpdateAutoPlayLabel(private val fragment: SubscribeFragment) : (User)->Unit {

    override fun invoke(user: User) {
        fragment.userCoins = user.billingProfile.coins.toString()
        val autoPlayMaxLimit = if (fragment.sharedPref.getCheckSubscription())
            // A missing limit counts as "0".
            fragment.sharedPref.preferences.getString("VIP_AUTO_PLAY_LIMIT", null) ?: "0"
        else
            fragment.sharedPref.preferences.getString("REGULAR_AUTO_PLAY_LIMIT", null) ?: "0"

        // toInt throws if the stored limit is not a whole number. Example: a limit of "10" with 3
        // used gives 7.
        val remainingCount =
            autoPlayMaxLimit.toInt() - fragment.sharedPref.getAutoPlayLimit()
        fragment.binding.contentCampaign.textAutoplay.text =
            String.format(
                fragment.getString(R.string.label_autoplay_video),
                remainingCount,
                autoPlayMaxLimit
            )
    }
}
