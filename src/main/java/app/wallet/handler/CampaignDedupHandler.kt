/*
 * Puts a campaign list into the activity's adapter, keeping only the first campaign for each video
 * uid. A null list is ignored.
 */
package app.wallet.handler

import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.ui.wallet.WalletActivity

class CampaignDedupHandler(private val activity: WalletActivity) : (List<CampaignItem>?) -> Unit {

    override fun invoke(campaigns: List<CampaignItem>?) {
        if (campaigns != null) {
            try {
                val adapter = activity.campaignAdapter()
                val seen = HashSet<String>()
                val list = ArrayList<CampaignItem>()
                for (camp in campaigns) {
                    // HashSet.add returns false for a uid it has already seen, so later duplicates
                    // are dropped while order is kept. For example, uids a, b, a give a, b.
                    if (seen.add(camp.video.uid)) {
                        list.add(camp)
                    }
                }
                adapter.campaigns = list
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
