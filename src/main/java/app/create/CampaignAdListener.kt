package app.create

import app.ads.AdListener
import app.util.NavigationHelper
import com.facebook.ads.AdError
import com.zalraro.sub_for_sub.ui.create.CreateActivity

class CampaignAdListener(val activity: CreateActivity) : AdListener {
    override fun onAdError(adError: AdError?) {
        NavigationHelper.openMain(activity, "CAMPAIGN")
    }

    override fun onAdDismissed() {
        NavigationHelper.openMain(activity, "CAMPAIGN")
    }

    /**
     * Dismiss failures are swallowed so that showAd still runs even when the dialog can no longer
     * be dismissed.
     */
    override fun hideLoadingDialog() {
        try {
            activity.loadingDialog.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        activity.adManager().showAd()
    }
}
