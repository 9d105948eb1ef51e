package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class JoinedCircle(
        @Expose
        @SerializedName("id")
        var id: Int,

        @Expose
        @SerializedName("type")
        var type: String,

        @Expose
        @SerializedName("state")
        var state: String,

        @Expose
        @SerializedName("video")
        var video: Video,

        @Expose
        @SerializedName("channel")
        var channel: Channel,

        @Expose
        @SerializedName("view_duration")
        var viewDuration: Int,

        @Expose
        @SerializedName("circle_response")
        var circleResponse: CircleResponse?,

        @Expose
        @SerializedName("created_date")
        var createdDate: String,

        @Expose
        @SerializedName("modified_date")
        var modifiedDate: String
)
