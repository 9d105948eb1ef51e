/*
 * Deletes a campaign on the IO dispatcher and turns the result into view model events. The list is
 * reloaded on Success or on a Failure carrying 204, a 401 raises the unauthorized event, and any
 * other failure code posts the exception message. loadingFlag is cleared afterwards whatever the
 * result.
 */
package campaign

import app.data.repository.DeleteCampaignItemCoroutine
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.campaign.CampaignViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CampaignViewModel.removeCampaignCoroutine(campaignId: Int) {
    // delete the campaign on the IO dispatcher
    val result = campaignRepository.let { DeleteCampaignItemCoroutine(it, campaignId) }
        .let {
            withContext(Dispatchers.IO) { it() }
        }

    when (result) {
        is ApiResult.Success -> {
            // Successful deletion
            fetchCampaignList()

        }
        is ApiResult.Failure -> {
            when (result.code) {
                // A 204 No Content reply arrives as a Failure, so it is handled as a removal that
                // went through.
                HttpURLConnection.HTTP_NO_CONTENT -> {
                    fetchCampaignList()
                    // Handle 204 No Content response
                    messageFlow.postValue(ConsumableEvent("Campaign removed successfully."))

                }
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    unauthorizedFlow.postValue(ConsumableEvent(Unit))
                }
                else -> {
                    // Handle other errors
                    messageFlow.postValue(ConsumableEvent(result.exception.message.toString()))
                }
            }
        }
        else -> {}
    }
    loadingFlag.value = false
}
