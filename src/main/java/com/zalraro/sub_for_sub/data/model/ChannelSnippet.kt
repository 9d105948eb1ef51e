/*
 * Middle layer of the nested channel response, holding the text fields and a thumbnails object, so
 * the image link is read at snippet.thumbnails.default.url.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChannelSnippet(
    @SerializedName("title")
    @Expose
    var title: String,

    @SerializedName("description")
    @Expose
    var description: String,

    @SerializedName("thumbnails")
    @Expose
    var thumbnails: ChannelThumbnails
)
