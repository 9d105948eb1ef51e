/*
 * Holds the four values of a subscription purchase, a package name, subscription id, purchase
 * token and a has-subscription flag, which Gson maps to and from snake_case JSON keys.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Only hasSubscription is read-only; the three string fields are var and can be changed after
 * construction.
 */
data class SubscriptionPurchaseRequest(
    @SerializedName("has_subscription") @Expose val hasSubscription: Boolean,
    @SerializedName("package_name") @Expose var packageName: String,
    @SerializedName("subscription_id") @Expose var subscriptionId: String,
    @SerializedName("purchase_token") @Expose var purchaseToken: String
)
