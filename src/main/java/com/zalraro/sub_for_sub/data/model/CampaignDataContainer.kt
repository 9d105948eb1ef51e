/*
 * Bundles a campaign's settings and price figures, mostly as text; only tag can be reassigned
 * after construction.
 */
package com.zalraro.sub_for_sub.data.model

data class CampaignDataContainer(
    val currency: Int? = null,
    var tag: String, val time: String,
    val subs: String, val like: String,
    val comment: String, val view: String,
    val total: String, val discount: String,
    val netTotal: String, val quantity: String? = null
)
