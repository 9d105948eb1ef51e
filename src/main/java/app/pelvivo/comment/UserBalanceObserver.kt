/*
 * On each user update, stores the coin balance as text on the fragment. It then refreshes the
 * autoplay label with how many autoplays remain out of the limit for the user's tier.
 */
package app.pelvivo.comment

import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.User

class UserBalanceObserver(private val fragment: CommentFragment): (User) -> Unit{
    override fun invoke(user: User) {
        fragment.userCoins = user.billingProfile.coins.toString()
        val autoPlayLimit =
            if (fragment.sharedPref.checkSubscription) (fragment.sharedPref.prefs
                .getString("VIP_AUTO_PLAY_LIMIT", null)
                ?: "0") else (fragment.sharedPref.prefs.getString(
                "REGULAR_AUTO_PLAY_LIMIT",
                null
            ) ?: "0")

        // With limit "10" and getAutoPlayLimit() 3, this shows 7 of 10. The result goes negative once
        // getAutoPlayLimit() passes the limit.
        val autoPlayCount: Int = (autoPlayLimit.toInt() - fragment.sharedPref.getAutoPlayLimit())
        fragment.binding!!.contentCampaign.textAutoplay.text =
            String.format(
                fragment.getString(R.string.label_autoplay_video),
                autoPlayCount, autoPlayLimit
            )
    }
}
