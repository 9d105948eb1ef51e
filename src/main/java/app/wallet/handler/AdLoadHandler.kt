/*
 * Handles an ad-load trigger on the wallet screen. Ad-free users go straight to the main screen
 * with "CAMPAIGN". Everyone else gets a loading dialog while the activity's ad controller loads an
 * ad.
 */
package app.wallet.handler

import app.dialog.CheckingDialog
import app.util.openMain
import com.zalraro.sub_for_sub.ui.wallet.WalletActivity

class AdLoadHandler(private val activity: WalletActivity) : (Unit) -> Unit {

    override fun invoke(value: Unit) {
        if (activity.adStatus().isAdFree()) {
            activity.openMain("CAMPAIGN")
        } else {
            // The dialog is stored on the activity so that the ad listener can dismiss it once the
            // ad has loaded.
            activity.loadingDialog = CheckingDialog("Ad Loading", "Ad is loading. Please wait sometimes.")
            activity.loadingDialog.show(activity.supportFragmentManager, "Ad Loading Dialog")
            activity.adController().loadAd()
        }
    }
}
