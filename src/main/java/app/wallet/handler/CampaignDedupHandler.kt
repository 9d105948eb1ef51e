package app.wallet.handler

import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.ui.wallet.WalletActivity

class CampaignDedupHandler(private val activity: WalletActivity) : (List<CampaignItem>?) -> Unit {

    override fun invoke(value: List<CampaignItem>?) {
        val t = activity
        // A null list leaves the adapter's current campaigns unchanged.
        if (value != null) {
            try {
                val adapter = t.campaignAdapter()
                val seen = HashSet<String>()
                val list = ArrayList<CampaignItem>()
                for (camp in value) {
                    // HashSet.add returns false for a repeated video uid, so only the first
                    // campaign per video is kept, in order.
                    if (seen.add(camp.video.uid)) {
                        list.add(camp)
                    }
                }
                adapter.campaigns = list
                adapter.notifyDataSetChanged()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }
}
