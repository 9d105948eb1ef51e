/*
 * Describes one circle record: its id, type and state, a nested video and channel, an integer user
 * field, view, like and subscribe counts with their remaining counts, a view duration, a list of
 * responses, and created, modified and share-link strings.
 */
package com.zalraro.sub_for_sub.data.model

import json.Expose
import json.SerializedName

/**
 * Some property names differ from their JSON keys: subs maps to "subscribes", remSubs to
 * "rem_subscribes" and circleResponse to "circle_responses".
 */
data class RunningCircle (
    @SerializedName("id")
    @Expose
    var id: Int,

    @SerializedName("type")
    @Expose
    var type: String,

    @SerializedName("state")
    @Expose
    var state: String,

    @SerializedName("video")
    @Expose
    var video: Video,

    @SerializedName("channel")
    @Expose
    var channel: Channel,

    @SerializedName("user")
    @Expose
    var user: Int,

    @SerializedName("views")
    @Expose
    var views: Int,

    @SerializedName("likes")
    @Expose
    var likes: Int,

    @SerializedName("subscribes")
    @Expose
    var subs: Int,

    @SerializedName("rem_views")
    @Expose
    var remViews: Int,

    @SerializedName("rem_likes")
    @Expose
    var remLikes: Int,

    @SerializedName("rem_subscribes")
    @Expose
    var remSubs: Int,

    @SerializedName("view_duration")
    @Expose
    var viewDuration: Int,

    @SerializedName("circle_responses")
    @Expose
    var circleResponse: List<CircleResponse>,

    @SerializedName("created_date")
    @Expose
    var createdDate: String,

    @SerializedName("modified_date")
    @Expose
    var modifiedDate: String,

    @SerializedName("share_link")
    @Expose
    var shareLink: String,

) {
}
