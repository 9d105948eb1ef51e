/*
 * Pairs a video id with its nested snippet object, both deserialized by Gson from JSON.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VideoDetails(

    @SerializedName("id")
    @Expose
    var id: String,

    @SerializedName("snippet")
    @Expose
    var snippet: VideoSnippet,
)
