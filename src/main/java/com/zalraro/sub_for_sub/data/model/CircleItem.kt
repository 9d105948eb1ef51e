/*
 * Maps one JSON entry that ties a Video and a Channel to counters for subscribes, views and likes
 * and their rem_ counterparts, along with a view duration, a coin amount and a joined flag.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * hasJoined is the only val, so it cannot be reassigned after parsing; user_coins (read into
 * userCoin) and video_length are Long while the other counters are Int, and both dates stay raw
 * strings with no format checked here.
 */
data class CircleItem(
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

    @SerializedName("subscribes")
    @Expose
    var subscribes: Int,

    @SerializedName("views")
    @Expose
    var views: Int,

    @SerializedName("likes")
    @Expose
    var likes: Int,

    @SerializedName("rem_subscribes")
    @Expose
    var remSubscribes: Int,

    @SerializedName("rem_views")
    @Expose
    var remViews: Int,

    @SerializedName("rem_likes")
    @Expose
    var remLikes: Int,

    @SerializedName("view_duration")
    @Expose
    var viewDuration: Int,

    @SerializedName("user_coins")
    @Expose
    var userCoin: Long,

    @SerializedName("video_length")
    @Expose
    var videoLength: Long,

    @SerializedName("has_joined")
    @Expose
    val hasJoined: Boolean,

    @SerializedName("created_date")
    @Expose
    var createdDate: String,

    @SerializedName("modified_date")
    @Expose
    var modifiedDate: String
)
