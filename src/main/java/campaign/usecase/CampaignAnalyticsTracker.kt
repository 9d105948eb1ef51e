/*
 * Logs custom Firebase Analytics events: each map entry becomes a string parameter in a Bundle,
 * and the stored Google account id, when present, is set as the user id first. Any exception is
 * printed and swallowed, so logging never fails the caller.
 */
package campaign.usecase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import prefs.SharedPrefs

class CampaignAnalyticsTracker(
        val sharedPref: SharedPrefs,
        val firebaseAnalytics: FirebaseAnalytics
) {
    /**
     *  custom event for Firebase Analytics
     */
    fun logEvent(eventName: String, map: Map<String, String>) {
        try {
            val id = sharedPref.getGoogleAccountId()
            if (id != null) {
                firebaseAnalytics.setUserId(id)
            }
            val bundle = Bundle().apply {
                for ((key, value) in map) {
                    println("$key = $value")
                    putString(key, value)
                }
            }
            firebaseAnalytics.logEvent(eventName, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
