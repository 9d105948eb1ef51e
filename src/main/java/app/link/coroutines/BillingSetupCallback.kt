/*
 * Takes a list of SKU strings, stores it on LinkActivity, and builds a BillingService from
 * productUtil's SKU lists, with the activity as its listener.
 */
package app.link.coroutines

import billing.BillingService
import com.zalraro.sub_for_sub.ui.link.LinkActivity

class BillingSetupCallback(private val activity: LinkActivity) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        activity.skus = (p1 as List<String>).toMutableList()
        val products = activity.productUtil.loadProductSkus()
        // If the constructor throws, billingService is not reassigned and the error is only
        // printed.
        try {
            activity.billingService = BillingService(
                activity,
                products.inAppSkus,
                emptyList(),
                products.consumableSkus
            ).apply { listener = activity }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Unit
    }
}
