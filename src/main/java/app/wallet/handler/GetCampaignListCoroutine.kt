/*
 * Loads the campaign list on the IO dispatcher and publishes it. A false subscribed event is
 * posted on both success and failure, so observers get it whichever way the request ends.
 */
package app.wallet.handler

import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.ui.wallet.WalletViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WalletViewModel.getCampaignListCoroutine() {

    // withContext hands the repository's result back to the calling dispatcher, so the fields
    // below are written there rather than on an IO thread.
    when (val result = withContext(Dispatchers.IO) { profileRepository.getCampaignList() }) {
        is ApiResult.Success -> {
            mutableCampaigns.value = result.data
            mutableSubscribed.value = ConsumableEvent(false)
        }

        is ApiResult.Failure -> {
            mutableSubscribed.value = ConsumableEvent(false)
            // Same failure-code mapping as fetchUserInfoCoroutine.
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
