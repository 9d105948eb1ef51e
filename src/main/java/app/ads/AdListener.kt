package app.ads

import com.facebook.ads.AdError

/** What an InterstitialAdManager reports about its ad. */
interface AdListener {
    fun onAdError(adError: AdError?)

    /** The ad was closed. */
    fun onAdDismissed()

    /** The ad has loaded: the screen's loading dialog can go and the ad can be shown. */
    fun hideLoadingDialog()
}
