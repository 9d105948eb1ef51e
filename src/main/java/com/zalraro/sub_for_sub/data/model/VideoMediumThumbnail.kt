/*
 * Wraps the single url field of a medium-size video thumbnail read from JSON.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideoMediumThumbnail(
    @SerializedName("url")
    @Expose
    var url: String,
)
