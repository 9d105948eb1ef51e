/*
 * Downloads the remote app configuration and copies each of its key/value constants into the
 * shared preferences for later local reads. The work runs on the IO dispatcher, and every
 * exception, including the ApiException raised when no network is available, comes back as
 * ApiResult.Failure carrying the HTTP error code or -1. On success the caller gets back the same
 * account it passed in, unchanged.
 */
package app.data.repository

import android.content.Context
import app.data.network.ApiService
import app.data.network.NetworkConnectionInterceptor
import app.data.network.SafeApiRequest
import app.ui.flow.ApiException
import app.ui.flow.ApiResult
import app.ui.flow.HttpErrorException
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zalraro.sub_for_sub.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.SharedPrefs

class ConfigRepository(
    val context: Context,
    val networkMonitor: NetworkConnectionInterceptor,
    val api: ApiService,
    val prefs: SharedPrefs
) : SafeApiRequest() {

    suspend fun fetchAppConfig(account: GoogleSignInAccount?): ApiResult<GoogleSignInAccount?> {
        return withContext(Dispatchers.IO) {
            try {
                if (!networkMonitor.isNetworkAvailable()) {
                    throw ApiException(context.getString(R.string.msg_network_error))
                }
                val appConfigResponse = apiRequest { api.getAppConfig() }
                // Each remote constant is stored in the preferences under its own key
                for (constant in appConfigResponse.constants) {
                    val key = constant.key
                    val confValue = constant.value
                    // If a key appears twice in the list, the value of its last occurrence is the
                    // one kept.
                    prefs.prefs.edit().putString(key, confValue).apply()
                }
                ApiResult.Success(account)
            } catch (e: Exception) {
                if (e is HttpErrorException) {
                    ApiResult.Failure(e, e.errorCode)
                } else {
                    ApiResult.Failure(e, -1)
                }
            }
        }
    }
}
