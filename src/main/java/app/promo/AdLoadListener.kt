/*
 * Turns rewarded-ad callbacks into fragment actions: a load error and a load success both close
 * the loading dialog, then either toast a failure or show the ad; an earned reward requests the
 * ADMOB bonus.
 */
package app.promo

import android.widget.Toast
import app.ads.AdListener
import types.BonusCategory
import com.facebook.ads.AdError

class AdLoadListener(private val fragment: FreeCoinFragment) : AdListener {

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

    override fun onRewardEarned() {
        // The bonus is claimed only when the user is signed in.
        if (fragment.defaultSharedPref.getAuthToken() != null) {
            fragment.freeCoinViewModel.loadAd(BonusCategory.ADMOB)
        }
    }

    override fun onAdLoaded() {
        try {
            fragment.loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This call sits outside the try so the ad is still shown even if dismissing the dialog
        // fails.
        fragment.rewardInterstitialAdLoader.show()
    }
}
