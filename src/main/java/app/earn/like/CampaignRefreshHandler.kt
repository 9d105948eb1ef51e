/*
 * Applies a refreshed campaign to the screen; null is ignored. Otherwise error states in both view
 * models are cleared first, so an earlier error no longer shows. Then the campaign layout replaces
 * the empty one, and the item is stored, time-stamped and shown with the like label and icon.
 */
package app.earn.like

import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem

class CampaignRefreshHandler(private val fragment: PelviVoFragment2) : (CampaignItem?) -> Unit {

    override fun invoke(campaignItem: CampaignItem?) {
        if (campaignItem != null) {
            fragment.likeViewModel.errorState.value = null
            fragment.pelviVoViewModel.errorState.value = null

            fragment.binding.contentEmpty.rootLayout.makeGone()
            fragment.binding.layoutCampaign.makeVisible()
            fragment.campaignItem = campaignItem
            // The timestamp is epoch milliseconds, set after the item is stored on the fragment
            // but before it is shown.
            campaignItem.campaignRetrieveTime = System.currentTimeMillis()

            fragment.binding.contentCampaign.textCoins.text = campaignItem.reward.toString()

            fragment.showCampaignItem(
                campaignItem,
                fragment.getString(R.string.label_like),
                R.drawable.ic_thumb_up
            )
        }
    }
}
