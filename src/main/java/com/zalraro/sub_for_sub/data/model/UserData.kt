/*
 * Carries one user's account state: profile, coin balance, engagement counts, VIP and billing-hold
 * flags, limits and tokens.
 */
package com.zalraro.sub_for_sub.data.model

/**
 * Every field is var and non-null except admobToken.
 */
data class UserData(
    var id: Int,
    var name: String,
    var email: String,
    var picture: String,
    var coins: Long,
    var views: Int,
    var likes: Int,
    var subscribes: Int,
    var isVip: Boolean,
    var isLifetimeVip: Boolean,
    var dailyBonus: Boolean,
    var subscriptionLimit: Int,
    var likeLimit: Int,
    var autoPlayLimit: Int,
    var encryptedToken: String,
    var billingHoldSku: String,
    var isAccountHold: Boolean,
    var campaignLimit: Int,
    var admobToken: String?,
)
