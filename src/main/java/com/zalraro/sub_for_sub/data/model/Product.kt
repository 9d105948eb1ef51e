package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Title, description, productId, price, is_offer and show_in_banner have no default; the other
 * Ints default to 0. offerDuration carries the c_2 name "duration".
 */
data class Product(
    @a_2 @c_2("id")
    var id: Int =0,

    @a_2 @c_2("title")
    var title: String,

    @a_2 @c_2("description")
    var description: String,

    @a_2 @c_2("product_id")
    var productId: String,

    @a_2 @c_2("coins")
    var coins: Int =0,

    @a_2 @c_2("price")
    var price: Double,

    @a_2 @c_2("is_offer")
    var is_offer: Boolean,

    @a_2 @c_2("show_in_banner")
    var show_in_banner: Boolean,

    @a_2 @c_2("currency")
    var currency: Int=0,

    @a_2 @c_2("quantity")
    var quantity: Int =0,

    @a_2 @c_2("view_duration")
    var viewDuration: Int =0,

    @a_2 @c_2("duration")
    var offerDuration: Int =0,

    @a_2 @c_2("multiplier")
    var multiplier: Int =0

    )
