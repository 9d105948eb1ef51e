/*
 * Holds an icon Int, title and subtitle for one premium feature.
 */
package com.zalraro.sub_for_sub.data.model

data class PremiumFeature(
        var icon: Int,
        var title: String,
        var subtitle: String
)
