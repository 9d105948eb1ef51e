/*
 * Posts a campaign report on the IO dispatcher and reports the outcome through messageFlow.
 */
package campaign

import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.campaign.CampaignViewModel
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody

suspend fun CampaignViewModel.reportCampaignCoroutine(body: RequestBody) {
    // report the campaign on the IO dispatcher
    when (val result =
        campaignRepository
            .let {
                withContext(Dispatchers.IO) { it.postCampaignReport(body) }
            }
    ) {
        is ApiResult.Failure -> {
            // Only a Failure is looked at here; a Success result posts no message at all.
            when (result.code) {
                // A 204 reply counts as a successful report, while any other code, 401 included,
                // posts the exception message.
                HttpURLConnection.HTTP_NO_CONTENT -> {
                    // Handle 204 No Content response
                    messageFlow.postValue(ConsumableEvent("Campaign reported successfully."))
                }else -> {
                    // Handle other errors
                    messageFlow.postValue(
                        ConsumableEvent(result.exception.message.toString()))
                }

            }
        }
        else -> {}
    }
}
