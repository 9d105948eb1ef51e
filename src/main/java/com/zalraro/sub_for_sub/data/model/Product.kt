package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Title, description, productId, price, is_offer and show_in_banner have no default; the other
 * Ints default to 0. offerDuration carries the SerializedName "duration".
 */
data class Product(
    @Expose @SerializedName("id")
    var id: Int =0,

    @Expose @SerializedName("title")
    var title: String,

    @Expose @SerializedName("description")
    var description: String,

    @Expose @SerializedName("product_id")
    var productId: String,

    @Expose @SerializedName("coins")
    var coins: Int =0,

    @Expose @SerializedName("price")
    var price: Double,

    @Expose @SerializedName("is_offer")
    var is_offer: Boolean,

    @Expose @SerializedName("show_in_banner")
    var show_in_banner: Boolean,

    @Expose @SerializedName("currency")
    var currency: Int=0,

    @Expose @SerializedName("quantity")
    var quantity: Int =0,

    @Expose @SerializedName("view_duration")
    var viewDuration: Int =0,

    @Expose @SerializedName("duration")
    var offerDuration: Int =0,

    @Expose @SerializedName("multiplier")
    var multiplier: Int =0

    )
