/*
 * Describes one video by uid, title and thumbnail URL; Gson reads thumbnailUrl from the
 * thumbnail_url key.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Video(
    @SerializedName("uid")
    @Expose
    var uid: String,
    @SerializedName("title")
    @Expose
    var title: String,
    @SerializedName("thumbnail_url")
    @Expose
    var thumbnailUrl: String
)
