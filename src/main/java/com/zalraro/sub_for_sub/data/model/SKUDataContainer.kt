/*
 * Pairs an app Product with its Play Billing ProductDetails.
 */
package com.zalraro.sub_for_sub.data.model

import com.android.billingclient.api.ProductDetails

data class SKUDataContainer(
    var product: Product,
    var productDetails: ProductDetails
) {
}
