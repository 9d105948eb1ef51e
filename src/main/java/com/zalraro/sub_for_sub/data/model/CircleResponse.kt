/*
 * Maps one JSON object onto a Kotlin data class, binding each snake_case key such as created_date
 * to a camelCase property through SerializedName. Video and channel arrive as nested objects, but
 * circle and user arrive as plain integers.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only responseAction is nullable, so callers must handle a JSON response_action that is null.
 */
data class CircleResponse(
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
    @SerializedName("screenshot")
    var screenshot: String,
    @Expose
    @SerializedName("circle")
    var circle: Int,
    @Expose
    @SerializedName("user")
    var user: Int,


    @Expose
    @SerializedName("response_action")
    var responseAction: CircleResponseAction?,
    @Expose
    @SerializedName("created_date")
    var createdDate: String,
    @Expose
    @SerializedName("modified_date")
    var modifiedDate: String
)
