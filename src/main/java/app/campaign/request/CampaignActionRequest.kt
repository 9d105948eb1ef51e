/*
 * Bundles the multipart parts for a campaign action request. Only screenshot is a file part, and
 * both wasRejected and screenshot are null by default.
 */
package app.campaign.request

import okhttp3.RequestBody
import okhttp3.MultipartBody

data class CampaignActionRequest(
        val id: RequestBody,
        val type: RequestBody,
        val token: RequestBody?,
        val wasRejected: RequestBody? = null,
        val screenshot: MultipartBody.Part? = null,
        val actionEmail: RequestBody?,
        val comment: RequestBody?,
        val autoplayState: RequestBody
)
