/*
 * Shows or hides LinkActivity's campaign history from a nullable list of CampaignItem. A non-empty
 * list fills the campaign adapter, and a null or empty list hides the history group.
 */
package app.link.coroutines

import app.util3.makeGone
import app.util3.makeVisible
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.ui.link.LinkActivity
import prefs.put

class CampaignHistoryCallback(private val activity: LinkActivity) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val campaigns = value as List<CampaignItem>?
        if (!campaigns.isNullOrEmpty()) {
            // This runs only while no channel id is saved. It stores the first campaign's channel
            // uid and shows the player button.
            if (activity.sharedPrefs().getSaveChannelId() == null) {
                activity.sharedPrefs().prefs.put("_save_channel_id_", campaigns[0].channel.uid)
                activity.binding.btnYtPlayer.makeVisible()
            }
            activity.apply {
                try {
                    binding.grpHistory.makeVisible()
                    campaignAdapter().apply {
                        // Keeps the first campaign for each video uid, so video uids a, a, b leave
                        // two rows.
                        this.campaigns = campaigns.distinctBy { it.video.uid }
                        notifyDataSetChanged()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            activity.binding.grpHistory.makeGone()
        }
        return Unit
    }
}
