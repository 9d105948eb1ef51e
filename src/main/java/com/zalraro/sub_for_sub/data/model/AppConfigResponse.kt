package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class AppConfigResponse(
    @a_2
    @c_2("constants")
    var constants: List<RemoteConfig> = emptyList(),

    @a_2
    @c_2("instant_offer")
    var productDto: Product?
)
