/*
 * Gson-mapped response holding a product list, which defaults to empty when constructed directly,
 * and an offer.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ProductApiResponse (
    @Expose
    @SerializedName("products")
    var products: List<Product> = emptyList(),
    @Expose
    @SerializedName("offer")
    var offer: ProductOffer
    )
