/*
 * Validates a subscription purchase request through the billing repository on the IO dispatcher,
 * then posts the outcome to the view model. A success is paired with the purchase, and a failure
 * carries the exception message.
 */
package app.main.coroutines

import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import app.data.repository.SubscriptionPurchaseCoroutine
import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.data.model.SubscriptionPurchaseRequest
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubscriptionValidationJob(
    private val model: MainViewModel,
    private val request: SubscriptionPurchaseRequest,
    private val purchase: Purchase
) {

    suspend fun run() {
        val result = withContext(Dispatchers.IO) {
            SubscriptionPurchaseCoroutine(model.billingRepository, request)()
        }
        // Any result other than Success or Failure leaves both purchaseValidated and billingResult
        // unchanged.
        when (result) {
            is ApiResult.Success -> model.purchaseValidated.value = ConsumableEvent(
                Pair(result.data, purchase)
            )
            is ApiResult.Failure -> model.billingResult.value = ConsumableEvent(
                "${result.exception.message}"
            )
            else -> { }
        }
        // This runs after every returned result, so loading is cleared for success, failure and
        // other outcomes alike.
        model.loading.value = false
    }
}
