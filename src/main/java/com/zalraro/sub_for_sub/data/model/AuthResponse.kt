/*
 * Gson model of the authentication reply. It carries access, refresh and plain tokens, an expiry,
 * the token type, a user credential string and a connect_user integer.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @Expose
    @SerializedName("access_token")
    var accessToken: String,

    @Expose
    @SerializedName("token")
    val token: String,

    @Expose
    @SerializedName("refresh_token")
    var refreshToken: String,

    @Expose
    @SerializedName("expires_at")
    var expiresAt: String,

    @SerializedName("last_modified")
    var lastModified: String,

    @Expose
    @SerializedName("token_type")
    val tokenType: String,

    @Expose
    @SerializedName("user_cred")
    var userCredential: String,

    @Expose
    @SerializedName("connect_user")
    var connectUser: Int
)
