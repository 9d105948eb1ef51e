package com.zalraro.sub_for_sub.data.model

import g8.a_2
import g8.c_2

data class CampaignActionResponse(
    @a_2 @c_2("user_details") var userDetails: User,
    @a_2 @c_2("action_state") var actionState: String,
)
