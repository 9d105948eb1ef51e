/*
 * Reacts to a forced-update event by hiding the login spinner and showing an UpdateDialog, whose
 * buttons ForceUpdateListener handles for this activity.
 */
package app.auth.callbacks

import app.dialog.UpdateDialog
import app.util3.makeInvisible
import com.zalraro.sub_for_sub.ui.auth.AuthActivity

/**
 * Handler for force update callback.
 *
 * @property activity The AuthActivity instance
 */
class ForceUpdateHandler(
    private val activity: AuthActivity
) : (Any?) -> Any? {

    override fun invoke(event: Any?): Any? {
        activity.binding.progressLogin.makeInvisible()

        val updateDialog = UpdateDialog().apply {
            // The qualified this selects the handler's activity, because plain this inside apply
            // is the dialog.
            actionListener = ForceUpdateListener(this@ForceUpdateHandler.activity)
        }
        updateDialog.show(activity.supportFragmentManager, "ForceUpdateDialogFragment")
        return Unit
    }
}
