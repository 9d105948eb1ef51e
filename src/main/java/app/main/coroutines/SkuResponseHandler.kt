/*
 * Receives the loaded product list and keeps only its Product elements as the activity's products.
 * It then builds a BillingService from the SKU sets returned by productUtil plus the activity's
 * subscription SKUs. The activity is set as the listener before the service is stored. If
 * construction throws, the error is printed and billingService keeps its previous value.
 */
package app.main.coroutines

import billing.BillingService
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.ui.main.MainActivity
import kotlin.jvm.internal.Lambda

// SKU list loaded
class SkuResponseHandler(private val activity: MainActivity) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(arg0: Any?): Any {
        val skuList = arg0 as List<*>
        activity.products = skuList.filterIsInstance<Product>().toMutableList()

        // Load products and setup billing
        val productUtil = activity.productUtil
        val countryInfo = productUtil.loadProductSkus()

        try {
            val billingService = BillingService(
                activity,
                countryInfo.inAppSkus,
                activity.subscriptionSkus,
                countryInfo.consumableSkus
            ).apply {
                listener = activity  // activity implements the billing listener
            }

            activity.billingService = billingService
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Unit
    }
}
