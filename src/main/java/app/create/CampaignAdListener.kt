/*
 * Drives the create screen through an ad: once loaded the ad is shown, and an error or dismissal
 * opens the main screen with "CAMPAIGN".
 */
package app.create

import app.ads.AdListener
import app.util.openMain
import com.facebook.ads.AdError
import com.zalraro.sub_for_sub.ui.create.CreateActivity

class CampaignAdListener(val activity: CreateActivity) : AdListener {
    override fun onAdError(adError: AdError) {
        activity.openMain("CAMPAIGN")
    }

    override fun onAdDismissed() {
        activity.openMain("CAMPAIGN")
    }

    override fun onAdLoaded() {
        try {
            // A failed dismiss is only logged, so the ad is still shown.
            activity.loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        activity.adManager().showAd()
    }
}
