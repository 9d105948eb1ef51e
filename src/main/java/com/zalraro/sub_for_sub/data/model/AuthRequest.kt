/*
 * Gson request body for authentication. It holds a required auth code and optional referrer,
 * referral token and push token, each serialized under the snake_case name given in its
 * annotation.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AuthRequest(@Expose
                       @SerializedName("auth_code")
                       val authCode: String,

                       @Expose
                       @SerializedName("referer")
                       val referer: String?,

                       @Expose
                       @SerializedName("refer_token")
                       val referToken: String?,
                       @Expose
                       @SerializedName("firebase_push_token")
                       val firebasePushToken: String?)
