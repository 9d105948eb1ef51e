/*
 * Stops an OkHttp request with ApiException before it is sent when the device reports no usable
 * network; otherwise the request passes down the chain unchanged. isNetworkAvailable picks which
 * Android connectivity API to query based on the platform level.
 */
package app.data.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.ui.flow.ApiException
import okhttp3.Interceptor
import okhttp3.Response

class NetworkConnectionInterceptor(
    private val context:Context
):Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response {

        if (!isNetworkAvailable()){
            throw ApiException("Can't Connect! Check your internet connection and retry.")
        }


       return chain.proceed(chain.request())

    }

    fun isNetworkAvailable(): Boolean {

        var result = false
        val cm =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From API 23 the capabilities of the active Network are checked. Wi-Fi, cellular or
        // Ethernet transport counts as available, and any other transport leaves result false. A
        // missing active network returns false at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork = cm.activeNetwork ?: return false
            cm.getNetworkCapabilities(activeNetwork)?.run {
                result = when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            }
        }
        else {
            // Below API 23 the deprecated NetworkInfo type is checked against the same three
            // connection kinds; a null activeNetworkInfo leaves result false.
            @Suppress("DEPRECATION")
            cm.activeNetworkInfo?.run {
                @Suppress("DEPRECATION")
                result = when (type) {
                    ConnectivityManager.TYPE_WIFI -> true
                    ConnectivityManager.TYPE_MOBILE -> true
                    ConnectivityManager.TYPE_ETHERNET -> true
                    else -> false
                }
            }
        }
        return result
    }
}
