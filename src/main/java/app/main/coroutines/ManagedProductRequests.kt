/*
 * Two product lookups against the billing API share one helper that checks connectivity first,
 * runs the call through repository.apiRequest, and wraps the outcome in ApiResult. Any Exception
 * from the check or the call becomes an ApiResult.Failure instead of propagating.
 */
package app.main.coroutines

import app.data.repository.BillingRepository
import app.ui.flow.ApiException
import app.ui.flow.ApiResult
import app.ui.flow.HttpErrorException
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.Product
import retrofit2.Response

/** The managed (in-app) products, GET billing/v3/managed-products/?type=inapp. */
suspend fun fetchManagedProducts(repository: BillingRepository): ApiResult<List<Product>> =
    productRequest(repository) { repository.api.getProductsByType("inapp") }

/** One product by its SKU, GET billing/v3/managed-products/item/?product_id=. */
suspend fun queryProductBySku(repository: BillingRepository, sku: String): ApiResult<Product> =
    productRequest(repository) { repository.api.getProduct(sku) }

/**
 * Same mapping as BillingRepository.sendPurchaseAction: offline fails with the localized network
 * message, HTTP errors keep their status code, anything else is -1.
 */
private suspend fun <T : Any> productRequest(
    repository: BillingRepository,
    call: suspend () -> Response<T>
): ApiResult<T> = try {
    // Checked before the call, so no request is sent while offline.
    if (!repository.networkChecker.isNetworkAvailable()) {
        throw ApiException(repository.context.getString(R.string.msg_network_error))
    }
    ApiResult.Success(repository.apiRequest(call))
} catch (ex: Exception) {
    // Example: the offline ApiException is not an HttpErrorException, so it yields Failure with
    // code -1.
    if (ex is HttpErrorException) ApiResult.Failure(ex, ex.errorCode) else ApiResult.Failure(ex, -1)
}
