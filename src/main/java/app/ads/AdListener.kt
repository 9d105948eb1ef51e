/*
 * Callback contract for ads: only error and load must be implemented, while reward and dismissal
 * default to doing nothing.
 */
package app.ads

import com.facebook.ads.AdError

/**
 * Events of an ad shown by the app: it failed, it loaded (and can be shown), a rewarded ad was
 * watched to its reward, or the user dismissed it.
 */
interface AdListener {
    fun onAdError(error: AdError)
    fun onAdLoaded()
    fun onRewardEarned() {}
    fun onAdDismissed() {}
}
