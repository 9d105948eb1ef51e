/*
 * Receives a User, stores their coin balance on the fragment as text, and shows how many auto-play
 * videos remain out of the limit for the user's tier.
 */
package app.earn.like

import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.User

class AutoPlayTextUpdater(private val fragment: PelviVoFragment2) : (User) -> Unit {

    override fun invoke(user: User) {
        fragment.defaultCountText = user.billingProfile.coins.toString()

        // The limit is a string in prefs, chosen by the subscription check; a missing key falls
        // back to "0".
        val autoPlayLimit = if (fragment.sharedPref.getCheckSubscription()) {
            fragment.sharedPref.prefs.getString("VIP_AUTO_PLAY_LIMIT", null) ?: "0"
        } else {
            fragment.sharedPref.prefs.getString("REGULAR_AUTO_PLAY_LIMIT", null) ?: "0"
        }

        // For example, a limit of "10" with 3 used gives remaining 7, shown beside "10".
        val remaining = autoPlayLimit.toInt() - fragment.sharedPref.getAutoPlayLimit()
        fragment.binding.contentCampaign.textAutoplay.text = String.format(
            fragment.getString(R.string.label_autoplay_video),
            remaining, autoPlayLimit
        )
    }
}
