/*
 * Suspends while it collects refreshFlow of the main view model, so the dialog opens on each
 * emission only while run is active.
 */
package app.main.coroutines

import app.util3.collectFlow
import com.zalraro.sub_for_sub.ui.main.MainActivity

class InviteRequestCollector(private val activity: MainActivity) {

    /**
     * Every emission is an invite request (showInviteDialogCoroutine) and opens the invite dialog;
     * the emitted value is unused.
     */
    suspend fun run() {
        activity.viewModel.refreshFlow.collectFlow {
            activity.openReferral()
        }
    }
}
