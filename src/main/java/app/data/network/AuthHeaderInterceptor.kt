package app.data.network

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import prefs.SharedPrefs
import java.util.TimeZone

class AuthHeaderInterceptor(
    private val context: Context,
    private val sharedPref: SharedPrefs
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Get the current request from the chain
        val currentRequest = chain.request()

        // Build a new request with headers
        val newRequest = currentRequest.newBuilder().apply {
            val authToken = sharedPref.authToken
            val tokenType = sharedPref.prefs.getString("_token_type", null)

            // Requests go out without Authorization when no token is stored.
            if (!authToken.isNullOrEmpty()) {
                addHeader("Authorization", "$tokenType $authToken")
            }

            // Add locale header
            addHeader("App-Locale", sharedPref.languageKey.toString())
            // Fixed value, not read from the installed package.
            addHeader("Apk-Version", "80")

            // Add timezone header
            val timezoneId = TimeZone.getDefault().id
            // Slashes become underscores, for example "America/New_York" becomes
            // "America_New_York".
            val sanitizedTimezone = timezoneId.replace('/', '_')
            addHeader("Time-Zone", sanitizedTimezone)

            // Add package name header
            addHeader("Package-Name", context.packageName)
        }.build()

        // Use the new request to proceed with the chain
        return chain.proceed(newRequest)
    }
}
