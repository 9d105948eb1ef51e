package app.ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.facebook.ads.AdError

/**
 * A rewarded interstitial ad. [load] keeps the listener and fetches an ad; [show] plays the fetched
 * ad, whose reward (the ad was watched) goes to the listener's onAdLoaded and whose close goes to
 * onAdDismissed; a failure to load or show goes to onAdError. With no ad fetched, show() fetches
 * the next one.
 */
class RewardInterstitialAdLoader(private val activity: Activity) {

    private var listener: AdListener? = null
    private var rewardedAd: RewardedInterstitialAd? = null

    fun load(listener: AdListener) {
        this.listener = listener
        fetch()
    }

    fun show() {
        val ad = rewardedAd ?: return fetch()
        rewardedAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                listener?.onAdDismissed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                listener?.onAdError(AdError(adError.code, adError.message))
            }
        })
        ad.show(activity) { listener?.onAdLoaded() }
    }

    private fun fetch() {
        RewardedInterstitialAd.load(activity, AD_UNIT_ID, AdRequest.Builder().build(),
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    rewardedAd = ad
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    listener?.onAdError(AdError(loadAdError.code, loadAdError.message))
                }
            })
    }

    companion object {
        const val AD_UNIT_ID = "YOUR_AD_UNIT_ID"
    }
}
