/*
 * Maps one JSON object onto a data class whose fields mirror CircleResponse, without video,
 * channel and circle.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The response field is a plain integer rather than a nested CircleResponse, so neither type
 * contains the other.
 */
data class CircleResponseAction(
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
    @SerializedName("screenshot")
    var screenshot: String,
    @Expose
    @SerializedName("response")
    var response: Int,
    @Expose
    @SerializedName("user")
    var user: Int,
    @Expose
    @SerializedName("created_date")
    var createdDate: String,
    @Expose
    @SerializedName("modified_date")
    var modifiedDate: String
)
