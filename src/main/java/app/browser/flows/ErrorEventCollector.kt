/*
 * Each emission on the view model's refreshFlow finishes the browser activity and shows the
 * unexpected-error toast. The emitted Unit carries no data, so only its arrival matters, and every
 * emission repeats both steps.
 */
package app.browser.flows

import app.util.showToast
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.ui.browser.BrowserActivity
import kotlinx.coroutines.flow.collectLatest

class ErrorEventCollector(
    private val activity: BrowserActivity,
) {
    suspend fun collect() {
        val handler = ErrorEventHandler(activity)
        activity.viewModel.refreshFlow.collectLatest { handler.handle(it) }
    }

    /**
     * Encapsulates handling logic per event type.
     */
    private class ErrorEventHandler(private val activity: BrowserActivity) {

        suspend fun handle(unit: Unit) {
            activity.finish()
            activity.showToast(activity.getString(R.string.msg_unexpected_error))
        }
    }
}
