/*
 * Collects the view model's dismiss-state flow and calls the activity's dismissBonusClaim for each
 * non-null value emitted.
 */
package app.main.coroutines

import app.util3.collectFlow
import com.zalraro.sub_for_sub.ui.main.MainActivity

class BonusClaimCollector(private val activity: MainActivity) {

    suspend fun run() {
        activity.viewModel.dismissStateObservable.collectFlow {
            if(it != null) {
                activity.dismissBonusClaim()
            }
        }
    }
}
