/*
 * Models a user's profile, with names, email, picture, a nested billing profile and unsubscribe
 * statistics, bound by Gson to snake_case JSON keys such as unsubscribe_ratio.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * encryptedToken is the only nullable property; unsubscribeRatio is a Float and unsubscribeCount
 * an Int, and billingProfile nests a BillingProfile object instead of a flat value.
 */
data class User(
    @SerializedName("id") @Expose var id: Int,
    @SerializedName("username") @Expose var username: String,
    @SerializedName("name") @Expose var name: String,
    @SerializedName("first_name") @Expose var firstName: String,
    @SerializedName("last_name") @Expose var lastName: String,
    @SerializedName("email") @Expose var email: String,
    @SerializedName("picture") @Expose var picture: String,
    @SerializedName("billing_profile") @Expose var billingProfile: BillingProfile,
    @SerializedName("unsubscribe_ratio") @Expose var unsubscribeRatio: Float,
    @SerializedName("unsubscribe_count") @Expose var unsubscribeCount: Int,
    @SerializedName("encrypted_token") @Expose var encryptedToken: String?
)
