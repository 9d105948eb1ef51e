/*
 * Uploads campaign purchase info as a multipart body, then signals a refresh event on success or
 * an error-message event on failure; other result types are ignored.
 */
package app.create

import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.create.CreateViewModel
import okhttp3.MultipartBody

suspend fun CreateViewModel.sendCampaignInfoCoroutine(
    body: MultipartBody
) {
    when(val result = campaignRepo.sendCampaignPurchaseInfo(info = body)) {
        is ApiResult.Success -> {
            refreshEvent.value = ConsumableEvent(Unit)
        }
        is ApiResult.Failure -> {
            val message = result.exception.message
            errorMessage.value = ConsumableEvent(message.toString())
        }
        else -> {}
    }
}
