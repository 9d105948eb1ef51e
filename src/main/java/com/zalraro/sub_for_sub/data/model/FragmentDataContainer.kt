/*
 * Groups purchase packs, coin packs, a duration text and a ticker position.
 */
package com.zalraro.sub_for_sub.data.model

data class FragmentDataContainer(val purchasePacks: List<SKUDataContainer>, val coinPacks: List<CampaignDataContainer>, val duration: String, val tickerPosition: Int)
