/*
 * Handles a premium-pack selection by advancing a call counter in preferences, storing the next
 * product id of a fixed three-id rotation on every third call, and then opening PremiumPackDialog
 * with a PurchaseFlowListener bound to the same product as its callback. The cast to Product
 * happens before the try block, so a wrong argument type still throws. Exceptions inside the block
 * are only printed, and Unit is returned.
 */
package app.main.coroutines

import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.ui.main.MainActivity
import app.dialog.PremiumPackDialog

// Buy premium pack
class PremiumPackDialogLauncher(private val activity: MainActivity) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val premiumProduct = value as Product
        try {
            val prefs = activity.prefsHelper.prefs
            // The counter defaults to 1 when absent. The first call reads 1, the second 2 and the
            // third 3, which passes the modulo test, and later hits come at 6, 9 and so on.
            var subsChangeCount = prefs.getInt("_subs_product_change_count_", 1)

            // Every third time, store the subscription product that follows this one
            if (subsChangeCount % 3 == 0) {
                val productId = premiumProduct.productId
                // The three known ids map to each other in a cycle. Any other id takes the else
                // branch.
                val lastShownProductId = when (productId) {
                    "com.zalraro.sub_for_sub.subscribe01" -> "com.zalraro.sub_for_sub.weekly_pack"
                    "com.zalraro.sub_for_sub.weekly_pack" -> "com.zalraro.sub_for_sub.monthly_pack"
                    "com.zalraro.sub_for_sub.monthly_pack" -> "com.zalraro.sub_for_sub.subscribe01"
                    else -> ""
                }

                activity.prefsHelper.prefs.edit()
                    .putString("_last_shown_subs_product_id_", lastShownProductId)
                    .apply()
            }

            // The counter is incremented and saved on every call, whether or not the rotation id
            // was written.
            subsChangeCount++
            activity.prefsHelper.prefs.edit()
                .putInt("_subs_product_change_count_", subsChangeCount)
                .apply()

            // Show premium pack offers dialog
            val dialog = PremiumPackDialog(premiumProduct)
            val callback = PurchaseFlowListener(activity, premiumProduct)
            dialog.callback = callback
            dialog.show(activity.supportFragmentManager, "Premium Pack Dialog")
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
        return Unit
    }
}
