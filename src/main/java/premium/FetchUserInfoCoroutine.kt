/*
 * Loads the user profile into the view model: success stores the user, 401 emits a one-shot event,
 * 404 is ignored, other failures post an error event.
 */
package premium

import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.premium.PremiumViewModel
import java.net.HttpURLConnection

suspend fun PremiumViewModel.fetchUserInfoCoroutine() {
    when (val result = profileRepository.fetchUserInfo()) {
        is ApiResult.Success -> mutableUser.value = result.data
        is ApiResult.Failure -> {
            // message.toString() turns a null message into the text "null".
            when (result.code) {
                HttpURLConnection.HTTP_UNAUTHORIZED -> mutableEvent.value = ConsumableEvent(
                    Unit,
                )
                HttpURLConnection.HTTP_NOT_FOUND -> {
                }
                else -> mutableError.value =
                    ConsumableEvent(result.exception.message.toString())
            }
        }
        else -> {
        }
    }
}
