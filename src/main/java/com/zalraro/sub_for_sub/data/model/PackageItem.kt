/*
 * Describes one pack offered for purchase.
 */
package com.zalraro.sub_for_sub.data.model

/**
 * id and multiplier are optional, defaulting to null and 1; price is text, while amount, discount
 * and coin are Ints.
 */
data class PackageItem(
        val id: Int?=null,
        val type: String,
        val image: Int,
        val amount: Int,
        val isHot: Boolean,
        val discount: Int,
        val price: String,
        val coin: Int,
        val multiplier: Int?=1
)
