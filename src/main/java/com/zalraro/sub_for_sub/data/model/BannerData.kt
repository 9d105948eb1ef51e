/*
 * Groups the display strings for a discounted offer with its Product and Play Billing
 * ProductDetails; the coin counts default to zero.
 */
package com.zalraro.sub_for_sub.data.model

import com.android.billingclient.api.ProductDetails

data class BannerData(
    var discount: String,
    var mainPrice: String,
    var discountPrice: String,
    var discountTag: String,
    var productDto: Product,
    var productDetails: ProductDetails,
    var mainCoin: Int = 0,
    var moreCoin: Int = 0,
)
