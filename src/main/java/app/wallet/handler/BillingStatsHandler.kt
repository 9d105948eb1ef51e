/*
 * Fills the wallet screen's stat view from a user's billing profile. The activity's tag chooses
 * the counter, its icon and the value passed to the view model's setStat. Any exception raised
 * while doing this is printed rather than thrown.
 */
package app.wallet.handler

import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.wallet.WalletActivity

class BillingStatsHandler(private val activity: WalletActivity) : (User) -> Unit {

    override fun invoke(user: User) {
        // The quantity is set to 60 for every tag, before the tag is checked.
        activity.binding.quantityView.text = "60"
        try {
            // A tag other than the four listed here leaves both the stat view and the view model's
            // stat unchanged.
            when (activity.tag) {
                "like" -> {
                    activity.binding.statView.apply {
                        text = user.billingProfile.likes.toString()
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_thumb_up, 0, 0, 0)
                    }
                    activity.viewModel().setStat(user.billingProfile.likes)
                }
                "subscribe" -> {
                    activity.binding.statView.apply {
                        text = user.billingProfile.subscribes.toString()
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_subscribe_fill, 0, 0, 0)
                    }
                    activity.viewModel().setStat(user.billingProfile.subscribes)
                }
                "view" -> {
                    activity.binding.statView.apply {
                        // Views are divided by 60 using integer division, so 150 views shows 2.
                        // The same result is what gets passed to setStat.
                        text = (user.billingProfile.views / 60).toString()
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_view_fill, 0, 0, 0)
                    }
                    activity.viewModel().setStat(user.billingProfile.views / 60)
                }
                "comment" -> {
                    activity.binding.statView.apply {
                        text = user.billingProfile.comments.toString()
                        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment, 0, 0, 0)
                    }
                    activity.viewModel().setStat(user.billingProfile.comments)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
