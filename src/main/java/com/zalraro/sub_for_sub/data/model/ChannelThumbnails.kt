/*
 * Holds only the object under the JSON key default; Gson skips any other keys in the thumbnails
 * object.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ChannelThumbnails(
    @SerializedName("default")
    @Expose
    var default: ChannelDefaultThumbnail
)
