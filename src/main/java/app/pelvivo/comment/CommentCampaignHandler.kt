/*
 * Puts a campaign item on the comment screen, hiding the empty layout and showing the campaign
 * layout with the item's reward in coins. A null item is ignored.
 */
package app.pelvivo.comment

import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem

class CommentCampaignHandler(private val fragment: CommentFragment): (CampaignItem?) -> Unit{
    override fun invoke(item: CampaignItem?) {
        item?.let {
            // Both view-model holders are cleared so the item is handled once.
            fragment.commentViewModel.campaignItem.value = null
            fragment.pelviVoViewModel.commentCampaign.value = null
            fragment.binding!!.contentEmpty.rootLayout.makeGone()
            fragment.binding!!.layoutCampaign.makeVisible()
            fragment.campaignItem = item
            // The retrieve time is written into the item before showCampaign draws it.
            item.campaignRetrieveTime = System.currentTimeMillis()
            fragment.binding!!.contentCampaign.textCoins.text = item.reward.toString()
            fragment.showCampaign(
                item, "Comment",
                R.drawable.ic_comment
            )
        }
    }
}
