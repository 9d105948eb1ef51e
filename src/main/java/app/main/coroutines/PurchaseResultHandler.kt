/*
 * A function object for an optional product pair. A non-null pair is forwarded as product and
 * details to the activity's onProductPurchased, and null is ignored.
 */
package app.main.coroutines

import com.android.billingclient.api.ProductDetails
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.ui.main.MainActivity

class PurchaseResultHandler(private val activity: MainActivity) : (Pair<Product, ProductDetails>?) -> Unit {

    override fun invoke(pair: Pair<Product, ProductDetails>?) {
        pair?.let {
            activity.onProductPurchased(it.first, it.second)
        }
    }
}
