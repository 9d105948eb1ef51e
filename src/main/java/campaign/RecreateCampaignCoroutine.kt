/*
 * Sends the campaign purchase body and posts the outcome as a one-shot message: a fixed success
 * text that CampaignStateLambda compares against, or the failure's exception message.
 */
package campaign

import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.campaign.CampaignViewModel
import okhttp3.MultipartBody

suspend fun CampaignViewModel.recreateCampaignCoroutine(body: MultipartBody) {
    campaignRepository.sendCampaignPurchaseInfo(body).let { value ->
        when (value) {
            is ApiResult.Success<*> -> {
                messageFlow.postValue(ConsumableEvent("Campaign created successfully."))
            }
            is ApiResult.Failure -> {
                messageFlow.postValue(ConsumableEvent(value.exception.message.toString()))
            }
            else -> {}
        }
    }
}
