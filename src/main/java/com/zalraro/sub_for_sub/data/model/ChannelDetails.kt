/*
 * Top of a nested channel response: an id plus a snippet object that carries the title,
 * description and thumbnails.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChannelDetails(
    @SerializedName("id")
    @Expose
    var id: String,

    @SerializedName("snippet")
    @Expose
    var snippet: ChannelSnippet
)
