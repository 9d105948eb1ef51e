package campaign

import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment

/**
 * Shows the campaign list, or the empty state when there are no campaigns.
 */
class CampaignListLambda(
    private val fragment: CampaignFragment
) :
     (Any?) -> Unit {

    override fun invoke(value: Any?): Unit {
        // A null list is allowed and is shown as the empty state, the same as an empty one.
        val list = value as List<CampaignItem>?

        // clear the error state
        fragment.campaignViewModel.mutableErrorState.value = null

        fragment.binding.swipeRefresh.isRefreshing = false
        if (list.isNullOrEmpty()) {
            // show “no data” state
            fragment.binding.recyclerView.makeGone()
            fragment.binding.emptyState.rootLayout.makeVisible()
            // Hides the refresh button the error collector may have shown, since a no-data result
            // offers no retry.
            fragment.binding.emptyState.btnRefresh.makeGone()
            fragment.binding.emptyState.btnSignIn.makeGone()
            // An earlier error or the sign-in prompt may have replaced the no-data texts and image.
            fragment.binding.emptyState.titleText.setText(R.string.title_no_campaign)
            fragment.binding.emptyState.descriptionText.setText(R.string.msg_no_campaign_data)
            fragment.binding.emptyState.imageNoCampaign.setImageResource(R.drawable.icon_campaign)
        } else {
            fragment.binding.emptyState.rootLayout.makeGone()
            fragment.binding.recyclerView.makeVisible()
            fragment.campaignAdapter.apply {
                items = list
                notifyDataSetChanged()
            }
        }
        return Unit
    }
}
