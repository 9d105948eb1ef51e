/*
 * Reacts to each campaign message: it always asks the view model to reload the campaign list,
 * then, if the fragment's pendingAction is REMOVED, RECREATE, PAUSED, REFUNDED or RESUMED,
 * replaces the incoming text with the campaign_state template filled with that status label. It
 * then refreshes user info for the recreate success text or a refund, posts the message as a
 * one-shot toast event, and resets pendingAction to NONE.
 */
package campaign

import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.ui.campaign.CampaignFragment
import y8.CampaignStatus

    /**
     * Dispatches on your pendingAction when the campaign state changes.
     */
    class CampaignStateLambda(
        private val fragment: CampaignFragment
    ) :
        (Any?) -> Unit {

        override fun invoke(value: Any?): Unit {
            // The cast throws when the value is null or not a String.
            var message = value as String

            // always refresh list
            fragment.campaignViewModel.fetchCampaignList()

            // build state message
            when (fragment.pendingAction) {
                // For example, with pendingAction REMOVED the posted text is campaign_state
                // formatted with label_removed, whatever value arrived.
                CampaignStatus.REMOVED -> {
                    message = fragment.getString(R.string.campaign_state).format(
                        fragment.getString(R.string.label_removed)
                    )
                }
                CampaignStatus.RECREATE -> {
                    message = fragment.getString(R.string.campaign_state).format(
                        fragment.getString(R.string.label_created)
                    )
                }
                CampaignStatus.PAUSED -> {
                    message = fragment.getString(R.string.campaign_state).format(
                        fragment.getString(R.string.label_paused)
                    )
                }
                CampaignStatus.REFUNDED -> {
                    message = fragment.getString(R.string.campaign_state).format(
                        fragment.getString(R.string.label_refunded)
                    )
                }
                CampaignStatus.RESUMED -> {
                    message = fragment.getString(R.string.campaign_state).format(
                        fragment.getString(R.string.label_resumed)
                    )
                }
                else -> {}
            }

            // refresh the user
            if (message == "Campaign created successfully." || fragment.pendingAction == CampaignStatus.REFUNDED) {
                fragment.mainViewModel.fetchUserInfo()
            }

            // show the message and reset the pending action
            fragment.mainViewModel.toastMessage.value =
                ConsumableEvent(message)
            // Reset after posting so a later message with no pending action is shown unchanged.
            fragment.pendingAction = CampaignStatus.NONE
            return Unit
        }
    }
