package com.zalraro.sub_for_sub.data.model

import g8.a_2
import g8.c_2
import qb.j_2

data class AppConfigResponse(
    @a_2
    @c_2("constants")
    var constants: List<RemoteConfig> = j_2.s,

    @a_2
    @c_2("instant_offer")
    var productDto: Product?
)
