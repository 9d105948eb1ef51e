package campaign.usecase

import app.campaign.request.CampaignReportRequest
import app.data.repository.ErrorMapper
import app.resource.Resource
import data.remote.CampaignService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class CampaignReportUseCase(
    private val campaignRepo: CampaignService,
    private val errorHandler: ErrorMapper,
    private val analytics: CampaignAnalyticsTracker,
) {
    operator fun invoke(
        campaignId: Int,
        campaignType: String,
        reportReason: String
    ): Flow<Resource<Unit>> = flow {
        // Logged before the request, so a report is counted even when reportCampaign throws.
        try {
            analytics.logEvent("api_campaign_report", mapOf(
                "campaign_type" to campaignType,
                "campaign_id" to campaignId.toString(),
                "report_reason" to reportReason))
            val request = CampaignReportRequest(campaignId.toString(), campaignType, reportReason)
            campaignRepo.reportCampaign(request)
            // Exactly one value is emitted: Success only after reportCampaign returns, otherwise
            // the mapped Error.
            emit(Resource.Success(Unit))
        } catch (exception: Throwable) {
            emit(Resource.Error(errorHandler.toErrorEntity(exception)))
        }
    }
}
