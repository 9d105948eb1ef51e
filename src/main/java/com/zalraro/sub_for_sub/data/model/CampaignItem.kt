/*
 * Holds one campaign record as Gson reads it from JSON. Each exposed property binds to the
 * snake_case key named in its @SerializedName, and the nested video and channel objects map into
 * Video and Channel. Every property is a var, so callers can change counts or state in place after
 * parsing.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CampaignItem(

    @Expose
    @SerializedName("id")
    var id: Int,

    @Expose
    @SerializedName("type")
    var type: String,

    @Expose
    @SerializedName("subscribes")
    var subscribes: Int,

    @Expose
    @SerializedName("views")
    var views: Int,

    @Expose
    @SerializedName("likes")
    var likes: Int,

    @Expose
    @SerializedName("comments")
    var comments: Int,

    @Expose
    @SerializedName("rem_subscribes")
    var remSubscribes: Int,

    @Expose
    @SerializedName("rem_views")
    var remViews: Int,

    @Expose
    @SerializedName("rem_likes")
    var remLikes: Int,

    @Expose
    @SerializedName("rem_comments")
    var remComments: Int,

    @Expose
    @SerializedName("view_duration")
    var viewDuration: Int,

    @Expose
    @SerializedName("cost")
    var cost: Int,

    @Expose
    @SerializedName("reward")
    var reward: Int,

    @Expose
    @SerializedName("video")
    var video: Video,

    @Expose
    @SerializedName("channel")
    var channel: Channel,

    @Expose
    @SerializedName("state")
    var state: String,

    @Expose
    @SerializedName("user_coins")
    var userCoin: Long,

    @Expose
    @SerializedName("video_length")
    var videoLength: Long,

    @Expose
    @SerializedName("created_date")
    var createdDate: String,

    @Expose
    @SerializedName("modified_date")
    var modifiedDate: String,

    @Expose
    @SerializedName("current_timestamp")
    var currentTimestamp: Double,

    @Expose
    @SerializedName("suggested_comment")
    var suggestedComment: String?,

    // Not mapped from JSON
    var campaignRetrieveTime: Long
)
