/*
 * Gson model for a campaign action result: the user's details plus an action state string.
 */
package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CampaignActionResponse(
    @Expose @SerializedName("user_details") var userDetails: User,
    @Expose @SerializedName("action_state") var actionState: String,
)
