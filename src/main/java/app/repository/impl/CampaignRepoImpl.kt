/*
 * Forwards campaign calls to ApiService through SafeApiRequest's apiRequest. It fetches a campaign
 * item using the LikeType's value and posts a view action, returning the server's
 * CampaignActionResponse. It also posts a report whose response is thrown away.
 */
package app.repository.impl

import app.campaign.request.CampaignReportRequest
import app.campaign.request.ViewActionRequest
import types.LikeType
import app.data.network.ApiService
import app.data.network.SafeApiRequest
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem
import data.remote.CampaignService

class CampaignRepoImpl(
    private val api : ApiService
) : SafeApiRequest(), CampaignService {

    override suspend fun getCampaignItem(type : LikeType): CampaignItem = apiRequest {
        api.getCampaignItemByType(type.value)
    }

    override suspend fun submitCampaignAction(viewActionRequest: ViewActionRequest): CampaignActionResponse = apiRequest {
        api.postCampaignAction(viewActionRequest)
    }

    override suspend fun reportCampaign(request: CampaignReportRequest) {
        apiRequest {
            api.postCampaignReport(request)
        }
    }
}
