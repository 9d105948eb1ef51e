package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class AuthRequest(@a_2
                       @c_2("auth_code")
                       val authCode: String,

                       @a_2
                       @c_2("referer")
                       val referer: String?,

                       @a_2
                       @c_2("refer_token")
                       val referToken: String?,
                       @a_2
                       @c_2("firebase_push_token")
                       val firebasePushToken: String?)
