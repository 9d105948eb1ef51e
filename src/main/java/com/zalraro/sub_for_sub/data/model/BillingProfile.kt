/*
 * Holds a user's billing state as Gson maps it from JSON: coin balance, VIP flags, daily quotas,
 * counters, subscription info, statistics, an AdMob token and coupons. Every field is marked with
 * Expose, so a Gson instance built to exclude unexposed fields still reads and writes all of them.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * SerializedName ties short keys such as daily_rsq to readable property names, so renaming a
 * property leaves the JSON unchanged. The four counters default to 0 only for Kotlin callers,
 * because Gson does not apply Kotlin default arguments.
 */
data class BillingProfile(
    @a_2 @c_2("coins") var coins: Int,
    @a_2 @c_2("is_vip") var isVip: Boolean,
    @a_2 @c_2("is_lifetime_vip") var isLifetimeVip: Boolean,
    @a_2 @c_2("daily_bonus") var claimedDailyBonus: Boolean,

    @a_2 @c_2("daily_rsq") var dailySubsQuota: Int,
    @a_2 @c_2("daily_rmq") var dailyCommentQuota: Int,
    @a_2 @c_2("daily_rlq") var dailyLikeQuota: Int,
    @a_2 @c_2("daily_apq") var dailyAutoPlayQuota: Int,
    @a_2 @c_2("daily_rvq") var dailyViewQuota: Int,
    @a_2 @c_2("daily_rcq") var campaignLimit: Int,

    @a_2 @c_2("subscribes") var subscribes: Int = 0,
    @a_2 @c_2("comments") var comments: Int = 0,
    @a_2 @c_2("views") var views: Int = 0,
    @a_2 @c_2("likes") var likes: Int = 0,

    @a_2 @c_2("subscription_info") var subscriptionInfo: SubscriptionInfo,

    @a_2 @c_2("statistics") var statistics: UserStatistics?,

    @a_2 @c_2("admob_token") var admobToken: String?,

    @a_2 @c_2("coupons") var coupons: List<String>,
    @a_2 @c_2("fetching_existing") var fetchingExisting: Boolean,
)
