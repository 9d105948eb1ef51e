/*
 * Puts a non-null campaign item on the subscribe screen. It clears the pending error state and the
 * view model's subscribeCampaign value, swaps the empty layout for the campaign layout, stores the
 * item as the fragment's current campaign and shows its coin reward.
 */
package app.pelvivo.subscribe

import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem

class CampaignItemObserverAlt(private val fragment: SubscribeFragment) : (CampaignItem?) -> Unit {
    override fun invoke(item: CampaignItem?) {
        // A null item is ignored, so the screen keeps what it showed before.
        if (item != null) {
            fragment.subscribeViewModel.errorState.value = null
            fragment.pelviVoViewModel.subscribeCampaign.value = null
            fragment.binding.contentEmpty.rootLayout.makeGone()
            fragment.binding.layoutCampaign.makeVisible()
            fragment.currentCampaign = item
            // Records when the item was shown, in epoch milliseconds.
            item.campaignRetrieveTime = System.currentTimeMillis()
            fragment.binding.contentCampaign.textCoins.text = item.reward.toString()
            fragment.showCampaignItem(
                item,
                fragment.getString(R.string.label_subscribe),
                R.drawable.ic_subscriptions
            )
        }
    }
}
