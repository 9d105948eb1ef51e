/*
 * Shows a loaded campaign and ignores a null item. Otherwise both view models' error states are
 * cleared, the empty layout is swapped for the campaign layout, and the item is stored on the
 * fragment, stamped with the current time and displayed with the like label and thumb-up icon.
 */
package app.earn.like

import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem

class CampaignLoadedHandler(private val fragment: PelviVoFragment2) : (CampaignItem?) -> Unit {

    override fun invoke(item: CampaignItem?) {
        if (item != null) {
            // Inside apply, the bare reward below is this item's reward.
            item.apply {
                fragment.likeViewModel.errorState.value = null
                fragment.pelviVoViewModel.errorState.value = null

                fragment.binding.contentEmpty.rootLayout.makeGone()
                fragment.binding.layoutCampaign.makeVisible()
                fragment.campaignItem = item
                // The stamp goes on the same object the fragment now holds.
                item.campaignRetrieveTime = System.currentTimeMillis()

                fragment.binding.contentCampaign.textCoins.text = reward.toString()
                fragment.showCampaignItem(
                    item,
                    fragment.getString(R.string.label_like),
                    R.drawable.ic_thumb_up
                )
            }
        }
    }
}
