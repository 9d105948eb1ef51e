package app.campaign.request

import okhttp3.RequestBody as b0_2
import okhttp3.MultipartBody

/**
 * wasRejected and screenshot default to null; the other nullable fields must always be passed
 * explicitly.
 */
data class CampaignActionRequest(
        val id: b0_2,
        val type: b0_2,
        val token: b0_2?,
        val wasRejected: b0_2? = null,
        val screenshot: MultipartBody.Part? = null,
        val actionEmail: b0_2?,
        val comment: b0_2?,
        val autoplayState: b0_2
)
