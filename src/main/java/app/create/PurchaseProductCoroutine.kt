/*
 * Sends a purchase request through billingRepo and turns the result into a one-shot event: the
 * returned data paired with the purchase on success, or an error message on failure; other result
 * types are ignored.
 */
package app.create

import app.ui.flow.ConsumableEvent
import app.ui.flow.ApiResult
import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.data.model.PurchaseRequest
import com.zalraro.sub_for_sub.ui.create.CreateViewModel

suspend fun CreateViewModel.purchaseProductCoroutine(
    request: PurchaseRequest,
    purchase: Purchase
) {
    when(val ret = billingRepo.sendPurchaseAction(request)) {
        is ApiResult.Success -> {
            purchaseResult.value = ConsumableEvent(Pair(ret.data, purchase))
        }
        is ApiResult.Failure -> {
            val message = ret.exception.message
            // A null exception message becomes the text "null" here.
            errorMessage.value = ConsumableEvent(message.toString())
        }
        else -> {}
    }
}
