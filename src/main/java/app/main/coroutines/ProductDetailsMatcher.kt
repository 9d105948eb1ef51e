/*
 * Finds the billing ProductDetails whose productId equals the given Product's id and passes both
 * to the activity's selectProduct. If nothing matches, no selection is made.
 */
package app.main.coroutines

import com.android.billingclient.api.ProductDetails
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.ui.main.MainActivity

// Scan products for SKU match
class ProductDetailsMatcher(private val activity: MainActivity) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val selectedSKU = value as Product

        var matchedProduct: ProductDetails? = null

        // The loop never breaks early, so if ids repeat, the last matching entry wins.
        for (productDetails in activity.productDetailsList) {
            if (selectedSKU.productId == productDetails.productId) {
                matchedProduct = productDetails
            }
        }

        if (matchedProduct != null) {
            activity.selectProduct(selectedSKU, matchedProduct)
        }

        return Unit
    }
}
