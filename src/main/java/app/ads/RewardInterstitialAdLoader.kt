/*
 * Keeps at most one loaded rewarded interstitial and matches loads to the screen's requests
 * through two flags. loading stops a second load from starting while one is in flight, and
 * requested remembers that the screen is waiting, so a load result is reported only to a waiting
 * screen. show consumes the ad by clearing the slot before displaying it.
 */
package app.ads

import android.app.Activity
import com.facebook.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

/**
 * A rewarded interstitial ad of an earn screen. loadAd(listener) keeps the screen's listener and
 * loads an ad ahead; loadAd() asks for it, and the listener hears onAdLoaded once it can be shown;
 * show() shows it, and the listener hears the reward and the dismissal (after which the next ad
 * loads). Failures reach the listener only while an ad is asked for or shown.
 */
class RewardInterstitialAdLoader(private val activity: Activity) {

    /**
     * Set by loadAd(listener); events raised before that reach no one.
     */
    private var listener: AdListener? = null
    private var ad: RewardedInterstitialAd? = null
    private var loading = false
    /**
     * True while a screen waits for an ad; cleared as soon as it is answered with either a load or
     * an error.
     */
    private var requested = false

    fun loadAd(listener: AdListener) {
        this.listener = listener
        load()
    }

    fun loadAd() {
        requested = true
        // A preloaded ad answers at once: after loadAd(listener) has preloaded, this call reports
        // onAdLoaded immediately and clears the request without loading again.
        if (ad != null) {
            requested = false
            listener?.onAdLoaded()
        } else {
            load()
        }
    }

    fun show() {
        // With no loaded ad, show returns without telling the listener anything.
        val loaded = ad ?: return
        // Cleared before showing so a second show call cannot reuse an ad that is already on
        // screen.
        ad = null
        loaded.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                listener?.onAdDismissed()
                // Starts the next preload right after dismissal, so the following request can be
                // answered at once.
                load()
            }

            override fun onAdFailedToShowFullScreenContent(adError: com.google.android.gms.ads.AdError) {
                listener?.onAdError(AdError(adError.code, adError.message))
                // A failed show also triggers a fresh load, because the slot was already emptied
                // above.
                load()
            }
        })
        // The reward callback fires only when the ad grants its reward, separately from dismissal.
        loaded.show(activity) { listener?.onRewardEarned() }
    }

    private fun load() {
        // Prevents overlapping loads and prevents replacing an ad that is still waiting to be
        // shown.
        if (loading || ad != null) return
        loading = true
        RewardedInterstitialAd.load(activity, AD_UNIT_ID, AdRequest.Builder().build(),
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(loaded: RewardedInterstitialAd) {
                    loading = false
                    ad = loaded
                    if (requested) {
                        requested = false
                        listener?.onAdLoaded()
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    loading = false
                    // A failed preload that nobody asked for is dropped silently; the next
                    // loadAd() call tries again because ad is still null.
                    if (requested) {
                        requested = false
                        listener?.onAdError(AdError(loadAdError.code, loadAdError.message))
                    }
                }
            })
    }

    companion object {
        const val AD_UNIT_ID = "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID"
    }
}
