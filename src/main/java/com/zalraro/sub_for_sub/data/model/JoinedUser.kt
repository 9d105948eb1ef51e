package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class JoinedUser(
        @a_2
        @c_2("id")
        var id: Int = 0,

        @a_2
        @c_2("username")
        var userName: String?,

        @a_2
        @c_2("name")
        var name: String?,

        @a_2
        @c_2("first_name")
        var firstName: String?,

        @a_2
        @c_2("last_name")
        var lastName: String?,

        @a_2
        @c_2("picture")
        var picture: String?
)
