package app.wallet.handler

import app.ads.AdListener
import app.util.openMain
import com.facebook.ads.AdError
import com.zalraro.sub_for_sub.ui.wallet.WalletActivity

class WalletCampaignAdListener(private val activity: WalletActivity) : AdListener {

    /**
     * A failed ad and a dismissed ad both open the main screen. A loaded ad is shown.
     */
    override fun onAdError(error: AdError) {
        activity.openMain("CAMPAIGN")
    }

    override fun onAdDismissed() {
        activity.openMain("CAMPAIGN")
    }

    override fun onAdLoaded() {
        try {
            // A failed dismiss must not prevent showing the ad.
            activity.loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        activity.adController().showAd()
    }
}
