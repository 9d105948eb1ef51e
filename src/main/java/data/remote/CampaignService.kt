/*
 * Declares the suspend calls for loading a campaign item for a like type, submitting a view action
 * and reporting a campaign. All three may throw NoInternetException or ApiException, and the first
 * two may return null.
 */
package data.remote

import app.campaign.request.CampaignReportRequest
import app.campaign.request.ViewActionRequest
import types.LikeType
import app.ui.flow.ApiException
import app.ui.flow.NoInternetException
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem

interface CampaignService{

    @Throws(NoInternetException::class, ApiException::class)
    suspend fun getCampaignItem(likeType: LikeType): CampaignItem?
    @Throws(NoInternetException::class, ApiException::class)
    suspend fun submitCampaignAction(actionReq: ViewActionRequest): CampaignActionResponse?
    @Throws(NoInternetException::class, ApiException::class)
    suspend fun reportCampaign(request: CampaignReportRequest)
}
