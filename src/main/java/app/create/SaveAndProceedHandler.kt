/*
 * Saves a preference flag, then sends premium users straight to the main screen with "CAMPAIGN".
 * Other users get a loading dialog while an ad is loaded.
 */
package app.create

import app.dialog.CheckingDialog
import prefs.PrefsUtils
import app.util.openMain
import com.zalraro.sub_for_sub.ui.create.CreateActivity

class SaveAndProceedHandler(private val activity: CreateActivity) : Function1<Unit, Unit> {
    override fun invoke(unit: Unit): Unit = with(activity) {
        // The flag is saved before the branch, so it is set on both the premium path and the ad
        // path.
        PrefsUtils.saveBoolean(
            session().prefs,
            "_save_update_user_info_for_campaign_",
            true
        )

        if (session().isPremium())
            activity.openMain("CAMPAIGN")
        else {
            // The dialog is stored on the activity's loadingDialog field rather than in a local
            // value.
            loadingDialog =
                CheckingDialog("Ad Loading", "Ad is loading. Please wait sometimes.")
            loadingDialog.show(supportFragmentManager, "Ad Loading Dialog")
            adManager().loadAd()
        }
    }
}
