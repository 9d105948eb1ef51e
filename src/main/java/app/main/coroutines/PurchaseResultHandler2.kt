/*
 * Handles a finished purchase delivered as a Pair of User and Purchase. It closes any open
 * purchase dialog and passes the Purchase to the billing service if one exists. It then picks a
 * success message from words in the first product id. Coin purchases and unmatched ids also push
 * the User to the view model. Unmatched ids additionally set the subscription-check flag and show
 * the subscription message.
 */
package app.main.coroutines

import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.main.MainActivity
import kotlin.jvm.internal.Lambda

// Purchase result
class PurchaseResultHandler2(private val activity: MainActivity) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(arg0: Any?): Any {
        val result = arg0 as Pair<*, *>

        if (activity.purchaseDialog != null) {
            activity.purchaseDialog!!.dismiss()
        }

        if (activity.billingService != null) {
            activity.billingService!!.processPurchase(result.second as Purchase)
        }

        var productType = 0

        // Update UI/Activity After Purchase Done
        val purchase = result.second as Purchase
        val skuList = purchase.products

        val productId = if (skuList.isNotEmpty()) {
            skuList[0]
        } else {
            ""
        }

        // Test order matters. An id containing both "subs" and "view" becomes 3, not 2. An id
        // containing "subscribe" skips the first test and becomes 0 unless a later word matches.
        if (productId.contains("subs") && !productId.contains("subscribe")) {
            productType = 3
        } else if (productId.contains("view")) {
            productType = 2
        } else if (productId.contains("like")) {
            productType = 4
        } else if (productId.contains("coin")) {
            productType = 1
        } else if (productId.contains("comment")) {
            productType = 5
        }

        // Type 0 is the default for an id that matched no word, and it takes the else branch as a
        // subscription purchase.
        when (productType) {
            1 -> {
                activity.viewModel.setUser(result.first as User)
                val success = activity.getString(R.string.desc_purchase_success)
                activity.showMessage(success, "Success")
            }
            2, 3, 4, 5 -> {
                val success = activity.getString(R.string.desc_purchase_success)
                activity.showMessage(success, "Success")
            }
            else -> {
                activity.viewModel.setUser(result.first as User)
                activity.prefsHelper.setCheckSubscription(true)
                val success = activity.getString(R.string.msg_purchased_subscription)
                activity.showMessage(success, "Success")
            }
        }

        return Unit
    }
}
