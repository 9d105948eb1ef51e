/*
 * Gson maps the JSON key total_sub_actions onto this one-field statistics record.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.SerializedName

data class UserStatistics(
    @SerializedName("total_sub_actions")
    var total_sub_actions: Int,
)
