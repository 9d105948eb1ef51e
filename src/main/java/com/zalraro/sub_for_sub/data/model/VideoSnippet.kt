/*
 * Gson maps the JSON keys channelId, title, thumbnails and channelTitle onto these mutable fields,
 * nesting thumbnails as VideoThumbnails.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideoSnippet(
    @field:Expose
    @field:SerializedName("channelId")
    var channelId: String,
    @field:Expose
    @field:SerializedName("title")
    var title: String,
    @field:Expose
    @field:SerializedName("thumbnails")
    var thumbnails: VideoThumbnails,
    @field:Expose
    @field:SerializedName("channelTitle")
    var channelTitle: String
)
