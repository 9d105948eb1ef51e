/*
 * Validates a subscription purchase with the server and publishes the same events as a one-time
 * purchase: the returned data paired with the purchase, or an error message.
 */
package app.create

import app.data.repository.SubscriptionPurchaseCoroutine
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.data.model.SubscriptionPurchaseRequest
import com.zalraro.sub_for_sub.ui.create.CreateViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CreateViewModel.validateSubscriptionCoroutine(
    request: SubscriptionPurchaseRequest,
    purchase: Purchase
) {
    // The SubscriptionPurchaseCoroutine call runs on the IO dispatcher; the result handling below
    // resumes on the caller's context.
    val ret = withContext(Dispatchers.IO) {
        SubscriptionPurchaseCoroutine(billingRepo, request)()
    }
    when(ret) {
        is ApiResult.Success -> {
            purchaseResult.value = ConsumableEvent(Pair(ret.data, purchase))
        }
        is ApiResult.Failure -> {
            val message = ret.exception.message
            errorMessage.value = ConsumableEvent(message.toString())
        }
        else -> {}
    }
}
