/*
 * Mutable record joining the app's Product model with billing ProductDetails, plus discount texts
 * and four reward amounts kept as Strings, so any arithmetic on them needs parsing first.
 */
package app.boost2

import com.zalraro.sub_for_sub.data.model.Product
import com.android.billingclient.api.ProductDetails

data class CoinOfferData(
    var discount: String,
    var rewardViews: String,
    var rewardLikes: String,
    var rewardComments: String,
    var rewardSubs: String,
    var discountTag: String,
    var productDto: Product,
    var productDetails: ProductDetails
)
