/*
 * Deletes one campaign by id as a callable object. Invoking it runs on the IO dispatcher, checks
 * connectivity through the CampaignRepository's public networkChecker and sends deleteCampaignItem
 * through that repository's apiRequest. It returns ApiResult.Success(Unit) or a Failure carrying
 * the HttpErrorException errorCode or -1.
 */
package app.data.repository

import app.ui.flow.ApiException
import app.ui.flow.ApiResult
import app.ui.flow.HttpErrorException
import com.zalraro.sub_for_sub.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeleteCampaignItemCoroutine(
        private val repository: CampaignRepository,
        private val campaignId: Int
    ) {
        suspend operator fun invoke() = withContext(Dispatchers.IO) {
            try {
                if (!repository.networkChecker.isNetworkAvailable()) {
                    throw ApiException(repository.context.getString(R.string.msg_network_error))
                }
                repository.apiRequest {
                    repository.api.deleteCampaignItem(campaignId)
                }
                // The response body is ignored; only the absence of an exception matters.
                return@withContext ApiResult.Success(Unit)
            } catch (ex: Exception) {
                return@withContext if (ex is HttpErrorException) {
                    ApiResult.Failure(ex, ex.errorCode)
                }else {
                    ApiResult.Failure(ex, -1)
                }
            }
        }
    }
