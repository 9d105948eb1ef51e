/*
 * Turns a campaign-creation result into one-shot view-model events: success posts the message
 * event, failure posts the error text, and anything else does nothing.
 */
package app.wallet.handler

import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.wallet.WalletViewModel

fun WalletViewModel.createCampaignCoroutine(result: ApiResult<*>){
    when (result) {
        is ApiResult.Success -> {
            mutableMessage.value = ConsumableEvent(Unit)
        }
        is ApiResult.Failure -> {
            mutableErrorMessage.value = ConsumableEvent(result.exception.message.toString())
        }
        else -> {}
    }
}
