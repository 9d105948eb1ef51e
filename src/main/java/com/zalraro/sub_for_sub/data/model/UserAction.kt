/*
 * Pairs a User with the type, state and creation date of an action, plus an optional screenshot
 * string.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so instances compare by identity and have no generated
 * copy or toString; created_date keeps its snake_case property name.
 */
class UserAction(
    @SerializedName("user") @Expose var user: User,
    @SerializedName("type") @Expose var type: String,
    @SerializedName("state") @Expose var state: String,
    @SerializedName("created_date") @Expose var created_date: String,
    @SerializedName("screenshot") @Expose var screenshot: String?
)
