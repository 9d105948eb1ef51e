/*
 * Sends the bonus claim on the IO dispatcher, then routes the result back into the view model.
 * Success stores the returned user data. A 401 posts an unauthorized event, a 404 is dropped, and
 * any other failure posts its exception message.
 */
package app.main.coroutines

import okhttp3.MultipartBody
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun claimBonusCoroutine(model: MainViewModel, claimRequest: MultipartBody) {
    val result = withContext(Dispatchers.IO) {
        model.profileRepository.claimBonus(claimRequest)
    }
    when (result) {
        is ApiResult.Success -> {
            model.userInfo.setValue(result.data)
        }
        is ApiResult.Failure -> {
            when (result.code) {
                401 -> model.unauthorizedEvent.postValue(ConsumableEvent(Unit))
                404 -> {}
                else -> model.errorMessage.postValue(ConsumableEvent(result.exception.message.toString()))
            }
        }
        else -> {}
    }
}
