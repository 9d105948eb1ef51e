/*
 * Callable suspend step: sends the prepared form body to the repository and turns the ApiResult
 * into one-shot events on the view model. postValue lets it finish on any thread.
 */
package campaign

import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.campaign.CampaignViewModel
import java.net.HttpURLConnection
import okhttp3.RequestBody

/**
 * Pauses, resumes or refunds a campaign (the form's "type") and posts the result message.
 */
class StatusChangeCoroutine(
    private val model: CampaignViewModel,
    private val body: RequestBody
) {
    suspend operator fun invoke() {
        when (val result = model.campaignRepository.updateCampaign(body)) {
            is ApiResult.Success -> {
                model.messageFlow.postValue(ConsumableEvent("Campaign updated successfully."))
            }
            is ApiResult.Failure -> {
                // A 401 raises the unauthorized event instead of a message, so no text is shown
                // for it.
                if (result.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    model.unauthorizedFlow.postValue(ConsumableEvent(Unit))
                } else {
                    // Any other failure shows the exception's message. toString on a null message
                    // gives the text "null".
                    model.messageFlow.postValue(ConsumableEvent(result.exception.message.toString()))
                }
            }
            else -> {}
        }
    }
}
