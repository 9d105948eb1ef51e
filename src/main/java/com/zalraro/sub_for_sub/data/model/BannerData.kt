package com.zalraro.sub_for_sub.data.model

import g2.n_2

data class BannerData(
    var discount: String,
    var mainPrice: String,
    var discountPrice: String,
    var discountTag: String,
    var productDto: Product,
    var productDetails: n_2,
    var mainCoin: Int = 0,
    var moreCoin: Int = 0,
)
