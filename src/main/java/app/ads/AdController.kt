/*
 * Loads and shows one Audience Network interstitial and turns its callbacks into AdListener
 * events. Call loadAd first; showAd stays silent until the ad reports loaded, and destroy releases
 * the ad when its owner goes away. Display, click and impression callbacks are received but
 * ignored.
 */
package app.ads

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * An Audience Network interstitial whose failure, load and dismissal go to [listener].
 */
class AdController(context: Context, private val listener: AdListener) {

    private val interstitialAd = InterstitialAd(context, PLACEMENT_ID)

    /**
     * Only error, load and dismissal are forwarded; the other callbacks exist because the
     * interface requires them and are left empty.
     */
    private val interstitialListener = object : InterstitialAdListener {
        override fun onError(ad: Ad?, adError: AdError) {
            listener.onAdError(adError)
        }

        override fun onAdLoaded(ad: Ad?) {
            listener.onAdLoaded()
        }

        override fun onInterstitialDismissed(ad: Ad?) {
            listener.onAdDismissed()
        }

        override fun onInterstitialDisplayed(ad: Ad?) {}

        override fun onAdClicked(ad: Ad?) {}

        override fun onLoggingImpression(ad: Ad?) {}
    }

    fun loadAd() {
        // The listener travels inside the load config, so each call attaches the same forwarding
        // listener to the new request.
        interstitialAd.loadAd(
            interstitialAd.buildLoadAdConfig().withAdListener(interstitialListener).build()
        )
    }

    /** Shows the ad once it has loaded; before that it does nothing. */
    fun showAd() {
        if (interstitialAd.isAdLoaded) {
            interstitialAd.show()
        }
    }

    /**
     * Releases the ad; the owner should call this when it is destroyed, and later showAd calls
     * then have no loaded ad to show.
     */
    fun destroy() {
        interstitialAd.destroy()
    }

    companion object {
        const val PLACEMENT_ID = "YOUR_PLACEMENT_ID"
    }
}
