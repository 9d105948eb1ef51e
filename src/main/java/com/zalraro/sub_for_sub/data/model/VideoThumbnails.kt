/*
 * Gson reads only the "medium" entry of the thumbnails object and ignores other keys.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideoThumbnails(
    @field:Expose
    @field:SerializedName("medium")
    var medium: VideoMediumThumbnail
)
