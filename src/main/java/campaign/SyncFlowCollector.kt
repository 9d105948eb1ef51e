/*
 * A suspend extension on CampaignFragment, so it must be called from a coroutine. It returns only
 * when collectFlow returns.
 */
package campaign

import app.util3.collectFlow
import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment

/**
 * When MainViewModel.syncFlow emits, re-fetch the list via CampaignViewModel.
 */
suspend fun CampaignFragment.syncFlowCollector() {
    // Every emission refetches; the emitted value itself is ignored.
    mainViewModel.syncFlow.collectFlow {
        campaignViewModel.fetchCampaignList()
    }
}
