package app.pelvivo.subscribe

import android.widget.Toast
import app.ads.AdListener
import types.BonusCategory
import com.facebook.ads.AdError

class SubscribeAdListener(private val fragment: SubscribeFragment) : AdListener {

    /**
     * Dismissing the dialog and showing the toast are wrapped because requireContext throws once
     * the fragment is detached.
     */
    override fun onAdError(error: AdError) {
        try {
            fragment.loadingDialog.dismiss()
            Toast.makeText(fragment.requireContext(), "Video load failed. Please try again after sometimes.", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * The ADMOB bonus is claimed only when the user is signed in.
     */
    override fun onRewardEarned() {
        if (fragment.sharedPref.getAuthToken() != null) {
            fragment.subscribeViewModel.claimBonus(BonusCategory.ADMOB)
        }
    }

    override fun onAdLoaded() {
        try {
            fragment.loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Shows the loaded reward ad once the dialog is closed.
        fragment.rewardInterstitialAdLoader.show()
    }
}
