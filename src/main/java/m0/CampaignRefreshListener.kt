/*
 * Forwards each pull-to-refresh gesture to the fragment's campaignViewModel as a new list fetch;
 * stopping the spinner is not done here.
 */
package m0

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment

/**
 * Pull-to-refresh of CampaignFragment: reloads the list.
 */
class CampaignRefreshListener(private val fragment: CampaignFragment) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.campaignViewModel.fetchCampaignList()
    }
}
