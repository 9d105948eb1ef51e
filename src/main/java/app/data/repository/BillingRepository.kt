/*
 * Sends purchase requests and product lookups to the backend through ApiService, with each call on
 * the IO dispatcher and each caught exception folded into an ApiResult. Both methods check
 * connectivity first, run the call through the inherited apiRequest, and map failures to an error
 * code. SubscriptionPurchaseCoroutine reads the public fields directly and repeats the same
 * pattern.
 */
package app.data.repository

import android.content.Context
import app.data.network.ApiService
import app.data.network.NetworkConnectionInterceptor
import app.data.network.SafeApiRequest
import app.ui.flow.ApiException
import app.ui.flow.ApiResult
import app.ui.flow.HttpErrorException
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.data.model.PurchaseRequest
import com.zalraro.sub_for_sub.data.model.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.SharedPrefs

class BillingRepository(
    val context: Context,
    val networkChecker: NetworkConnectionInterceptor,
    val api: ApiService,
    val preferences: SharedPrefs
) : SafeApiRequest() {

    suspend fun sendPurchaseAction(request: PurchaseRequest): ApiResult<User> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // Connectivity is checked before any request is made. When offline, an
                // ApiException with the localized message is thrown, and the catch below turns it
                // into a Failure with code -1 without attempting the request.
                if (!networkChecker.isNetworkAvailable()) {
                    throw ApiException(context.getString(R.string.msg_network_error))
                }
                val data = apiRequest {
                    api.postPurchase(request)
                }
                ApiResult.Success(data)
            } catch (ex: Exception) {
                // An HttpErrorException keeps its own errorCode, so a code reported by the server
                // reaches the caller. Any other exception, including the offline ApiException,
                // gets -1, which lets callers tell the two kinds apart.
                if (ex is HttpErrorException) {
                    ApiResult.Failure(ex, ex.errorCode)
                } else {
                    ApiResult.Failure(ex, -1)
                }
            }
        }
    }

    /**
     * Products of three currencies at once; same error mapping as sendPurchaseAction.
     */
    suspend fun fetchProducts(
        firstCurrency: Int,
        secondCurrency: Int,
        thirdCurrency: Int,
        isOffer: Boolean,
        showInBanner: Boolean
    ): ApiResult<List<Product>> {
        // The five arguments go unchanged to getProductsByCurrencies, and the list that apiRequest
        // returns becomes the Success value.
        return withContext(Dispatchers.IO) {
            return@withContext try {
                if (!networkChecker.isNetworkAvailable()) {
                    throw ApiException(context.getString(R.string.msg_network_error))
                }
                val data = apiRequest {
                    api.getProductsByCurrencies(firstCurrency, secondCurrency, thirdCurrency, isOffer, showInBanner)
                }
                ApiResult.Success(data)
            } catch (ex: Exception) {
                if (ex is HttpErrorException) {
                    ApiResult.Failure(ex, ex.errorCode)
                } else {
                    ApiResult.Failure(ex, -1)
                }
            }
        }
    }
}
