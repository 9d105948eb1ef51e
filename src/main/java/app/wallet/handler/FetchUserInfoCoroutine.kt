/*
 * Loads the user's profile and publishes it; a failed load maps by status code: 401 fires the
 * redeem event, 404 is silently dropped, and any other code posts the exception text as an error.
 */
package app.wallet.handler

import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.wallet.WalletViewModel

suspend fun WalletViewModel.fetchUserInfoCoroutine(){
    when (val result = profileRepository.fetchUserInfo()) {
        is ApiResult.Success -> {
            mutableUser.value = result.data
        }
        is ApiResult.Failure -> {
            when (result.code) {
                401 -> mutableRedeemEvent.value = ConsumableEvent(Unit)
                404 -> {}
                else -> mutableErrorMessage.value =
                    ConsumableEvent(result.exception.message.toString())
            }
        }
        else -> {}
    }
}
