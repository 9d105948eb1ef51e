package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class AuthResponse(
    @a_2
    @c_2("access_token")
    var accessToken: String,

    @a_2
    @c_2("token")
    val token: String,

    @a_2
    @c_2("refresh_token")
    var refreshToken: String,

    @a_2
    @c_2("expires_at")
    var expiresAt: String,

    @c_2("last_modified")
    var lastModified: String,

    @a_2
    @c_2("token_type")
    val tokenType: String,

    @a_2
    @c_2("user_cred")
    var userCredential: String,

    @a_2
    @c_2("connect_user")
    var connectUser: Int
)
