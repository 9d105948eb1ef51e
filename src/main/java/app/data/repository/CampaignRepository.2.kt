package app.data.repository

import android.content.Context
import app.campaign.request.CampaignActionRequest
import app.data.network.ApiService
import app.data.network.SafeApiRequest
import app.ui.flow.ApiException
import app.ui.flow.ApiResult
import app.ui.flow.HttpErrorException
import app.util2.NetworkChecker
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import oc.b0_2

class CampaignRepository(
    private val context: Context,
    private val networkChecker: NetworkChecker,
    private val api: ApiService
) : SafeApiRequest() {

    /**
     * Runs on the IO dispatcher and returns a Failure instead of throwing for any Exception, so
     * callers only need to handle the ApiResult.
     */
    suspend fun getCampaignList(): ApiResult<List<CampaignItem>> = withContext(Dispatchers.IO) {
        try {
            // When offline, no request is sent. The thrown ApiException carries the localized
            // network message and falls into the catch below.
            if (!networkChecker.isConnected()) {
                val errorMessage = context.getString(R.string.msg_network_error)
                throw ApiException(errorMessage)
            }
            ApiResult.Success(
                apiRequest { api.getCampaigns() }
            )
        } catch (e: Exception) {
            // -1 marks a failure with no HTTP status, such as being offline or any exception that
            // is not an HttpErrorException.
            val code = if (e is HttpErrorException) e.errorCode else -1
            ApiResult.Failure(e, code)
        }
    }

    suspend fun fetchCampaignById(campaignId: String): ApiResult<CampaignItem> = withContext(Dispatchers.IO) {
        try {
            if (!networkChecker.isConnected()) {
                val errorMessage = context.getString(R.string.msg_network_error)
                throw ApiException(errorMessage)
            }
            ApiResult.Success(
                apiRequest { api.getCampaignItem(campaignId) }
            )
        } catch (e: Exception) {
            val code = if (e is HttpErrorException) e.errorCode else -1
            ApiResult.Failure(e, code)
        }
    }

    suspend fun fetchCampaignDetails(campaignId: Int): ApiResult<List<CampaignItem>> = withContext(Dispatchers.IO) {
        try {
            if (!networkChecker.isConnected()) {
                val errorMessage = context.getString(R.string.msg_network_error)
                throw ApiException(errorMessage)
            }
            ApiResult.Success(
                apiRequest { api.getUserActions(campaignId) }
            )
        } catch (e: Exception) {
            val code = if (e is HttpErrorException) e.errorCode else -1
            ApiResult.Failure(e, code)
        }
    }

    suspend fun postCampaignReport(report: b0_2): ApiResult<Unit> = withContext(Dispatchers.IO) {
        try {
            if (!networkChecker.isConnected()) {
                val errorMessage = context.getString(R.string.msg_network_error)
                throw ApiException(errorMessage)
            }
            // The response body is discarded. Success only means apiRequest returned without
            // throwing.
            apiRequest { api.postCampaignReportResult(report) }
            ApiResult.Success(Unit)
        } catch (e: Exception) {
            val code = if (e is HttpErrorException) e.errorCode else -1
            ApiResult.Failure(e, code)
        }
    }

    /**
     * This call has no connectivity check, no dispatcher switch and no catch. Exceptions from
     * apiRequest reach the caller, and the result is not wrapped in ApiResult.
     */
    suspend fun submitScreenshotAction(action: CampaignActionRequest) =
        apiRequest {
            api.postCampaignActionForm(
                action.actionId, action.actionType, action.actionToken,
                action.wasRejected, action.screenshot, action.actionEmail,
                action.comment, action.autoplayState
            )
        }

    suspend fun updateCampaign(campaign: b0_2): ApiResult<Unit> = withContext(Dispatchers.IO) {
        try {
            if (!networkChecker.isConnected()) {
                val errorMessage = context.getString(R.string.msg_network_error)
                throw ApiException(errorMessage)
            }
            apiRequest { api.postCampaignChange(campaign) }
            ApiResult.Success(Unit)
        } catch (e: Exception) {
            val code = if (e is HttpErrorException) e.errorCode else -1
            ApiResult.Failure(e, code)
        }
    }
}
