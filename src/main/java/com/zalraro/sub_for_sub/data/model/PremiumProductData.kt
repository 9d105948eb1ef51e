/*
 * Describes one premium subscription choice: display strings for title, period, discount and
 * prices, a currency code, a selection flag defaulting to false, an auto-renew flag and the
 * billing library's ProductDetails.
 */
package com.zalraro.sub_for_sub.data.model

import com.android.billingclient.api.ProductDetails

data class PremiumProductData(
    var id: Int,
    var title: String,
    var subTitle: String,
    var subsPeriod: String,
    var discount: String ,
    var mainPrice: String,
    var discountPrice: String,
    var currencyCode: String,
    var isSelected: Boolean = false,
    var productDetails: ProductDetails,
    var isAutoRenew: Boolean
)
