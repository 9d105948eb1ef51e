/*
 * Holds a premium feature's nullable title, description and background, plus an Int image.
 */
package com.zalraro.sub_for_sub.data.model

import android.graphics.drawable.Drawable

data class PremiumFeaturesData(
    var title: String?,
    var description: String?,
    var image: Int,
    var background: Drawable?
)
