/*
 * Turns the ProductDetails in an SKUDataContainer into billing flow parameters and hands them to
 * MainActivity.launchPurchaseFlow. A subscription needs an offer token taken from its first offer.
 * Any other product type is passed with its details alone.
 */
package app.main.coroutines

import android.text.TextUtils
import com.android.billingclient.api.BillingFlowParams
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import com.zalraro.sub_for_sub.ui.main.MainActivity

// Purchase selected SKU
class ProductPurchaseLauncher(private val activity: MainActivity) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val skuDataContainer = value as SKUDataContainer

        val productDetails = skuDataContainer.productDetails
        var offers: List<BillingFlowParams.ProductDetailsParams>? = null

        // A "subs" product without offer details leaves offers null, and launchPurchaseFlow is
        // still called with null.
        if (productDetails.productType == "subs") {
            // Subscription: get offer details if available
            val offerDetails = productDetails.subscriptionOfferDetails
            if (offerDetails != null) {
                // Only the first offer is used. The index is unchecked, so an empty offer list
                // throws IndexOutOfBoundsException here.
                val offerDetail = offerDetails[0]
                if (offerDetail != null) {
                    val offerBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                    offerBuilder.setProductDetails(productDetails)
                    val offerToken = offerDetail.offerToken
                    // A null or empty token throws IllegalArgumentException out of invoke, so
                    // launchPurchaseFlow is not reached.
                    if (TextUtils.isEmpty(offerToken)) {
                        throw IllegalArgumentException("offerToken can not be empty")
                    }
                    offerBuilder.setOfferToken(offerToken)
                    offers = listOf(offerBuilder.build())
                }
            }
        } else {
            // One-time in-app product: no offer token needed
            val offerBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            offerBuilder.setProductDetails(productDetails)
            offers = listOf(offerBuilder.build())
        }

        MainActivity.launchPurchaseFlow(activity, offers)
        return Unit
    }
}
