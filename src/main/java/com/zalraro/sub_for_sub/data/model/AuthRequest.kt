package com.zalraro.sub_for_sub.data.model

import g8.a_2
import g8.c_2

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
