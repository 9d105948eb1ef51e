/*
 * Flat JSON record of a channel for Gson; only the key thumbnail_url is renamed, to thumbnailUrl.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Channel(
    @SerializedName("uid")
    @Expose
    var uid: String,

    @SerializedName("title")
    @Expose
    var title: String,

    @SerializedName("description")
    @Expose
    var description: String,

    @SerializedName("thumbnail_url")
    @Expose
    var thumbnailUrl: String
)
