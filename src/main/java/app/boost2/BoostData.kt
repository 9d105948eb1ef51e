/*
 * Mutable record pairing a sku, integer amounts and text fields with billing ProductDetails.
 */
package app.boost2

import com.android.billingclient.api.ProductDetails

data class BoostData(
    var sku: String,
    var currency: Int,
    var quantity: Int,
    var price: String,
    var discount: String,
    var reward: String,
    var productDetails: ProductDetails
)
