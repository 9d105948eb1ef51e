/*
 * Groups product ID strings into in-app, consumable and non-consumable lists.
 */
package com.zalraro.sub_for_sub.data.model

data class ProductSkusData(
    val inAppSkus: List<String>,
    val consumableSkus: List<String> ,
    val nonConsumableSkus: List<String>,
) {}
