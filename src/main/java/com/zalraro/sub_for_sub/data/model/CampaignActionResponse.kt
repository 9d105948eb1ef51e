package com.zalraro.sub_for_sub.data.model

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

data class CampaignActionResponse(
    @a_2 @c_2("user_details") var userDetails: User,
    @a_2 @c_2("action_state") var actionState: String,
)
