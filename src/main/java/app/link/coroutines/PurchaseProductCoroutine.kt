/*
 * Sends the purchase request through the billing repository, then posts a consumable event: the
 * response paired with the purchase pp on success, or the exception's message text on failure.
 */
package app.link.coroutines

import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.data.model.PurchaseRequest
import com.zalraro.sub_for_sub.ui.link.LinkViewModel
import app.ui.flow.ConsumableEvent
import app.ui.flow.ApiResult

suspend fun LinkViewModel.purchaseProductCoroutine(purchaseRequest: PurchaseRequest, pp: Purchase): Unit {
    val viewModel = this
    // Results that are neither Success nor Failure post nothing.
    when (val result = viewModel.billingRepository.sendPurchaseAction(purchaseRequest)) {
        is ApiResult.Success ->
            viewModel.mutablePurchaseResult.postValue(ConsumableEvent(
                Pair(result.data, pp)
            ))

        is ApiResult.Failure -> {
            viewModel.errorMessage.postValue(ConsumableEvent(result.exception.message.toString()))
        }
        else -> {}
    }
}
