/*
 * Innermost JSON object of the thumbnail chain, holding just the image link under the key url.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChannelDefaultThumbnail(
    @SerializedName("url")
    @Expose
    var url: String
)
