package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Holds only the medium thumbnail entry; no other size is kept here.
 */
data class VideoThumbnails(
    @field:a_2
    @field:c_2("medium")
    var medium: VideoMediumThumbnail
)
