package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BillingProfile(
    @Expose @SerializedName("coins") var coins: Int,
    @Expose @SerializedName("is_vip") var isVip: Boolean,
    @Expose @SerializedName("is_lifetime_vip") var isLifetimeVip: Boolean,
    @Expose @SerializedName("daily_bonus") var claimedDailyBonus: Boolean,

    @Expose @SerializedName("daily_rsq") var dailySubsQuota: Int,
    @Expose @SerializedName("daily_rmq") var dailyCommentQuota: Int,
    @Expose @SerializedName("daily_rlq") var dailyLikeQuota: Int,
    @Expose @SerializedName("daily_apq") var dailyAutoPlayQuota: Int,
    @Expose @SerializedName("daily_rvq") var dailyViewQuota: Int,
    @Expose @SerializedName("daily_rcq") var campaignLimit: Int,

    @Expose @SerializedName("subscribes") var subscribes: Int = 0,
    @Expose @SerializedName("comments") var comments: Int = 0,
    @Expose @SerializedName("views") var views: Int = 0,
    @Expose @SerializedName("likes") var likes: Int = 0,

    @Expose @SerializedName("subscription_info") var subscriptionInfo: SubscriptionInfo,

    @Expose @SerializedName("statistics") var statistics: UserStatistics?,

    @Expose @SerializedName("admob_token") var admobToken: String?,

    @Expose @SerializedName("coupons") var coupons: List<String>,
    @Expose @SerializedName("fetching_existing") var fetchingExisting: Boolean,
)
