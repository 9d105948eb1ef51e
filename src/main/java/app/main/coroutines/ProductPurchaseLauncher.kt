package app.main.coroutines

import android.text.TextUtils
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import com.zalraro.sub_for_sub.ui.main.MainActivity
import kotlin.jvm.internal.Lambda

// Purchase selected SKU
class ProductPurchaseLauncher(private val activity: MainActivity) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(arg0: Any?): Any {
        val skuDataContainer = arg0 as SKUDataContainer
        skuDataContainer.product

        val productDetails = skuDataContainer.productDetails
        var offers: List<g2.i_2.a_2>? = null

        // Subscriptions need the token of the first listed offer; other product types are built
        // without one.
        if (productDetails.d == "subs") {
            // Subscription: get offer details if available
            val offerDetails = productDetails.h
            // With no offer list or a null first offer, offers stays null and launchPurchaseFlow
            // still receives it.
            if (offerDetails != null) {
                val offerDetail = offerDetails[0]
                if (offerDetail != null) {
                    val offerBuilder = g2.i_2.a_2.a_3()
                    offerBuilder.b(productDetails)
                    val offerToken = offerDetail.a
                    // An empty token throws IllegalArgumentException out of invoke, so no purchase
                    // flow starts.
                    if (TextUtils.isEmpty(offerToken)) {
                        throw IllegalArgumentException("offerToken can not be empty")
                    }
                    offerBuilder.b = offerToken
                    offers = listOf(offerBuilder.a())
                }
            }
        } else {
            // One-time in-app product: no offer token needed
            val offerBuilder = g2.i_2.a_2.a_3()
            offerBuilder.b(productDetails)
            offers = listOf(offerBuilder.a())
        }

        MainActivity.launchPurchaseFlow(activity, offers)
        return Unit
    }
}
