/*
 * Unpacks a User and Purchase pair. It shows the user's coins, updates the activity's user, passes
 * the purchase to billingService and shows a success message.
 */
package app.link.coroutines

import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.link.LinkActivity
import java.util.Locale

class PurchaseSuccessCallback(private val activity: LinkActivity) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val (user: User, purchase: Purchase)
                = p1 as Pair<User, Purchase>
        // With %,d and the default locale, digits are grouped, so 12345 coins show as 12,345 in an
        // English locale.
        activity.binding.coinsText.text =
            String.format(Locale.getDefault(), "%,d",
                user.billingProfile.coins)
        activity.apply {
            updateUser(user)
            // A failure here is only printed, and the success message is still shown.
            try {
                billingService.processPurchase(purchase)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            showMessage(
                getString(R.string.desc_purchase_success),
                "Success"
            )
        }
        return Unit
    }
}
