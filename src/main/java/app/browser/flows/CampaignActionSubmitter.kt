/*
 * Sets the view model's actionState to a submitted result and then straight back to EmptyState, so
 * the result holds only between the two assignments.
 */
package app.browser.flows

import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.ui.browser.BrowserViewModel

class CampaignActionSubmitter(
    private val model: BrowserViewModel,
) {
    suspend fun submit(submission: ViewState<CampaignActionResponse>) {
        model.apply {
            actionState.value = submission
            actionState.value = ViewState.EmptyState()
        }
    }
}
