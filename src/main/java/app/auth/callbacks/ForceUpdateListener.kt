/*
 * Handles the two buttons of the forced-update dialog. The positive button opens the app's store
 * page with an ACTION_VIEW intent built from the play_store_intent string plus the package name.
 * If no app can open that, it falls back to the share_link format. The negative button dismisses
 * the dialog and finishes the activity.
 */
package app.auth.callbacks

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.dialog.BaseDialogFragment
import app.dialog.UpdateDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.ui.auth.AuthActivity

/**
 * ActionListener for force update dialog.
 *
 * @property activity The AuthActivity instance
 */
class ForceUpdateListener(
    private val activity: AuthActivity
) : BaseDialogFragment.ActionListener {

    override fun onPositive(dialog: UpdateDialog) {
        try {
            activity.startActivityForResult(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(activity.getString(R.string.play_store_intent) + activity.packageName)
                ), 201
            )
        } catch (e: ActivityNotFoundException) {
            // Reached only when no activity resolves the first intent. Both launches use request
            // code 201, so the activity sees the same code either way.
            activity.startActivityForResult(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(String.format(activity.getString(R.string.share_link), activity.packageName))
                ), 201
            )
            // Recorded after the fallback launch, so the exception is logged only if that launch
            // returns normally.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onNegative(dialog: UpdateDialog) {
        dialog.dismiss()
        activity.finish()
    }
}
