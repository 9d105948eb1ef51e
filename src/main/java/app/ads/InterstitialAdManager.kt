package app.ads

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * An Audience Network interstitial: loadAd() loads one and reports to [listener], showAd() shows
 * the loaded one.
 */
class InterstitialAdManager(private val context: Context, private val listener: AdListener) :
    InterstitialAdListener {

    private var interstitialAd: InterstitialAd? = null

    fun loadAd() {
        interstitialAd?.destroy()
        interstitialAd = InterstitialAd(context, PLACEMENT_ID).also {
            it.loadAd(it.buildLoadAdConfig().withAdListener(this).build())
        }
    }

    fun showAd() {
        interstitialAd?.takeIf { it.isAdLoaded }?.show()
    }

    override fun onAdLoaded(ad: Ad) = listener.hideLoadingDialog()

    override fun onError(ad: Ad, adError: AdError) = listener.onAdError(adError)

    override fun onInterstitialDisplayed(ad: Ad) {}

    override fun onAdClicked(ad: Ad) {}

    override fun onLoggingImpression(ad: Ad) {}

    override fun onInterstitialDismissed(ad: Ad) {
        listener.onAdDismissed()
        interstitialAd?.destroy()
        interstitialAd = null
    }

    companion object {
        const val PLACEMENT_ID = "YOUR_PLACEMENT_ID"
    }
}
