/*
 * Maps one JSON object onto a data class of text, number and date-string fields, each bound to its
 * JSON key by SerializedName.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * downloads stays a String while rating is a Double and duration a Long, and both dates stay
 * unparsed strings.
 */
data class CrossPromotionApiResponse(
    @Expose
    @SerializedName("title")
    var title: String,
    @Expose
    @SerializedName("description")
    var description: String,
    @Expose
    @SerializedName("image")
    var image: String,
    @Expose
    @SerializedName("downloads")
    var downloads: String,
    @Expose
    @SerializedName("rating")
    var rating: Double,
    @Expose
    @SerializedName("url")
    var url: String,
    @Expose
    @SerializedName("duration")
    var duration: Long,
    @Expose
    @SerializedName("created_date")
    var createdDate: String,
    @Expose
    @SerializedName("modified_date")
    var modifiedDate: String
)
