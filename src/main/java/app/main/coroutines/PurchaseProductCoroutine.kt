/*
 * Sends a purchase action to the billing repository and raises the loading flag while it runs. On
 * success it posts the server data paired with the original purchase so both reach the observer
 * together; on failure it posts the exception message.
 */
package app.main.coroutines

import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.data.model.PurchaseRequest
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent

suspend fun purchaseProductCoroutine(
    model: MainViewModel,
    request: PurchaseRequest,
    purchase: Purchase
) {
    model.loading.postValue(true)
    when (val result = model.billingRepository.sendPurchaseAction(request)) {
        is ApiResult.Success -> {
            model.purchaseResult.postValue(ConsumableEvent(Pair(result.data, purchase)))
        }
        is ApiResult.Failure -> {
            model.errorMessage.postValue(ConsumableEvent(result.exception.message.toString()))
        }
        else -> {}
    }
    // Cleared after every outcome, including results that are neither success nor failure.
    model.loading.value = false
}
