/*
 * Holds a subscription's SKU string and three flags for free trial, grace period and account hold,
 * each read by Gson from snake_case JSON keys.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class SubscriptionInfo(
    @SerializedName("sku")
    @Expose
    var sku: String,

    @SerializedName("is_free_trial")
    @Expose
    var isFreeTrial: Boolean,

    @SerializedName("is_grace_period")
    @Expose
    var isGracePeriod: Boolean,

    @SerializedName("is_account_hold")
    @Expose
    var isAccountHold: Boolean,
) {
}
