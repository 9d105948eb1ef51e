/*
 * Submits a user's action on a campaign item and reports the outcome as a one-value flow: it logs
 * analytics, submits through the repository, copies the returned user and billing details into
 * shared preferences, then emits the response, and any exception becomes an error state instead.
 */
package campaign2

import app.data.repository.CampaignRepository
import app.ui.flow.ViewState
import campaign.usecase.CampaignAnalyticsTracker
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import prefs.SharedPrefs

class CampaignActionUseCase(
    private val campaignRepo: CampaignRepository,
    private val sharedPref: SharedPrefs,
    private val analytics: CampaignAnalyticsTracker
)
{
    /**
     * Work starts on collection and repeats, analytics included, on each collection.
     */
    operator fun invoke(item: CampaignItem): Flow<ViewState<CampaignActionResponse>> = flow {
        try {
            // Track analytics before making the request
            trackCampaignAction(item)

            // Build request
            val request = campaignRepo.buildCampaignParts(item)
            
            // Submit to server
            val response = campaignRepo.submitScreenshotAction(request)
            
            // Update shared preferences
            sharedPref.apply {
                setCurrentEmail(response.userDetails.email)
                setUsername(response.userDetails.name)
                setCheckSubscription(response.userDetails.billingProfile.isVip)
                setSubsDailyLimit(response.userDetails.billingProfile.dailySubsQuota)
                setLikeDailyLimit(response.userDetails.billingProfile.dailyLikeQuota)
                setViewLimit(response.userDetails.billingProfile.dailyViewQuota)
                setAutoPlayLimit(response.userDetails.billingProfile.dailyAutoPlayQuota)
                setCommentDailyLimit(response.userDetails.billingProfile.dailyCommentQuota)
                setAdmobToken(response.userDetails.billingProfile.admobToken)
                // A missing token is stored as an empty string.
                setEncryptedToken(response.userDetails.encryptedToken ?: "")
                setDailyBonus(response.userDetails.billingProfile.claimedDailyBonus)
                
                // Only a zero or negative autoplay quota turns autoplay off; a positive quota
                // leaves the saved state as it was.
                if (response.userDetails.billingProfile.dailyAutoPlayQuota <= 0) {
                    setAutoPlayState(false)
                }
            }
            
            emit(ViewState.ContentState(response))
        } catch (e: Exception) {
            // An exception without a message yields an empty error string.
            emit(ViewState.ErrorState(e.localizedMessage ?: ""))
        }
    }

    private fun trackCampaignAction(item: CampaignItem) {
        // The autoplay state is read here, before the preferences update, so it reflects the
        // previous state.
        analytics.logEvent("api_campaign_action", listOf(
            "campaign_type" to item.type,
            "campaign_id" to item.id.toString(),
            "video_id" to item.video.uid,
            "channel_id" to item.channel.uid,
            "auto_play_state" to sharedPref.getAutoPlayState().toString()
        ).associate { it })
    }
}
