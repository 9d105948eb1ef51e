package app.promo

import android.widget.Toast
import app.ads.AdListener
import types.BonusCategory
import com.facebook.ads.AdError

class AdLoadListener(private val fragment: FreeCoinFragment) : AdListener {

    /**
     * requireContext throws once the fragment is detached, so the failure is only logged.
     */
    override fun onAdError(error: AdError) {
        try {
            fragment.loadingDialog.dismiss()
            Toast.makeText(
                fragment.requireContext(),
                "Video load failed. Please try again after sometimes.",
                Toast.LENGTH_SHORT
            ).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAdLoaded() {
        // The bonus ad is requested only when an application id is stored.
        if (fragment.defaultSharedPref.applicationId != null) {
            fragment.freeCoinViewModel.loadAd(BonusCategory.ADMOB)
        }
    }

    override fun onAdDismissed() {
        try {
            fragment.loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even if dismissing the dialog failed.
        fragment.rewardInterstitialAdLoader.notifyAdClosed()
    }
}
