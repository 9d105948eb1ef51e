/*
 * Gson model of an app configuration reply: a list of remote constants that defaults to empty, and
 * an optional instant-offer product.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AppConfigResponse(
    @Expose
    @SerializedName("constants")
    var constants: List<RemoteConfig> = emptyList(),

    @Expose
    @SerializedName("instant_offer")
    var productDto: Product?
)
