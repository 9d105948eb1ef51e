/*
 * Wraps Firebase Analytics so callers log a named event with at most one string parameter and
 * never build a bundle themselves.
 */
package analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject

/**
 * Logs an analytics event, with its one optional value as the parameter "value".
 */
class AnalyticsUtil @Inject constructor(private val firebaseAnalytics: FirebaseAnalytics) {

    fun logEvent(name: String, value: String?) {
        val params = Bundle()
        // A null value still logs the event, but with an empty bundle instead of a null-valued
        // parameter.
        if (value != null) {
            params.putString("value", value)
        }
        firebaseAnalytics.logEvent(name, params)
    }
}
