/*
 * Applies each campaign result to the browser activity. A success with data is rendered, its video
 * page is loaded and the countdown is set to its viewDuration. An error shows a toast and finishes
 * the activity. Loading, and a success with null data, change nothing.
 */
package app.browser.flows

import app.resource.Resource
import app.util.showToast
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.ui.browser.BrowserActivity
import kotlinx.coroutines.flow.collectLatest

class CampaignDataCollector(
    private val activity: BrowserActivity,
) {

    suspend fun collect() {
        // A fresh stateless handler is built for each result.
        activity.viewModel.campaignFlow.collectLatest { result ->
            CampaignDataHandler(activity).handle(result)
        }
    }

    /**
     * Encapsulates handling logic per event type.
     */
    private class CampaignDataHandler(private val activity: BrowserActivity) {

        suspend fun handle(result: Resource<CampaignItem>) {
            activity.apply {
                when (result) {
                    is Resource.Loading -> {}
                    is Resource.Success -> {
                        result.data?.let {
                            // This is assigned before the page loads because the browser event
                            // handlers read mCampaignData when page and video events arrive.
                            mCampaignData = it
                            renderCampaign()
                            loadVideoPage()
                            viewModel.setCountdown(it.viewDuration.toLong())
                        }
                    }
                    is Resource.Error -> {
                        showToast("Error occurred while fetching campaign data")
                        finish()
                    }
                }
            }
        }
    }
}
