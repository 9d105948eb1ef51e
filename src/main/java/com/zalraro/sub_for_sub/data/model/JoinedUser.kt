/*
 * Models a user read from JSON through Gson, each property bound to its listed key.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class JoinedUser(
        @Expose
        @SerializedName("id")
        var id: Int = 0,

        @Expose
        @SerializedName("username")
        var userName: String?,

        @Expose
        @SerializedName("name")
        var name: String?,

        @Expose
        @SerializedName("first_name")
        var firstName: String?,

        @Expose
        @SerializedName("last_name")
        var lastName: String?,

        @Expose
        @SerializedName("picture")
        var picture: String?
)
