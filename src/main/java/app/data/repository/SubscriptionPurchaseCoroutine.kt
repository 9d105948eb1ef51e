/*
 * Posts a subscription purchase through BillingRepository as a callable object. On success it
 * stores the returned user's VIP flag in preferences, then returns that user in ApiResult.Success.
 * Connectivity is checked first, and failures become a Failure with the HttpErrorException
 * errorCode or -1.
 */
package app.data.repository

import app.ui.flow.ApiException
import app.ui.flow.ApiResult
import app.ui.flow.HttpErrorException
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.SubscriptionPurchaseRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubscriptionPurchaseCoroutine(
        private val repository: BillingRepository,
        private val request: SubscriptionPurchaseRequest
    ) {
        suspend operator fun invoke() = withContext(Dispatchers.IO) {
            try {
                if (!repository.networkChecker.isNetworkAvailable()) {
                    throw ApiException(repository.context.getString(R.string.msg_network_error))
                }
                // The preference write happens only after apiRequest returns, so a failed request
                // leaves the stored subscription state unchanged.
                val user = repository.apiRequest {
                    repository.api.postSubscribe(request)
                }
                // Keep the locally stored subscription state in sync with the server
                repository.preferences.setCheckSubscription(user.billingProfile.isVip)
                return@withContext ApiResult.Success(user)
            } catch (ex: Exception) {
                if (ex is HttpErrorException) {
                    return@withContext ApiResult.Failure(ex, ex.errorCode)
                } else {
                    return@withContext ApiResult.Failure(ex, -1)
                }
            }
        }
    }
