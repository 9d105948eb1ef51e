package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Properties are mutable vars, and thumbnails nests an object instead of holding a URL string.
 */
data class VideoSnippet(
    @field:a_2
    @field:c_2("channelId")
    var channelId: String,
    @field:a_2
    @field:c_2("title")
    var title: String,
    @field:a_2
    @field:c_2("thumbnails")
    var thumbnails: VideoThumbnails,
    @field:a_2
    @field:c_2("channelTitle")
    var channelTitle: String
)
