package app.wallet.handler

import app.ads.AdListener
import app.util.NavigationHelper
import com.facebook.ads.AdError
import com.zalraro.sub_for_sub.ui.wallet.WalletActivity

class WalletCampaignAdListener(private val activity: WalletActivity) : AdListener {

    /**
     * A failed ad and a loaded ad both open the main screen. Only completion shows the ad.
     */
    override fun onAdError(error: AdError) {
        NavigationHelper.openMain(activity, "CAMPAIGN")
    }

    override fun onAdLoaded() {
        NavigationHelper.openMain(activity, "CAMPAIGN")
    }

    override fun onAdCompleted() {
        try {
            // A failed dismiss must not prevent showing the ad.
            activity.loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        activity.adController().showAd()
    }
}
