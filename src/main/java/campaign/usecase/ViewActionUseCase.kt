/*
 * Reports a view action for one campaign item and copies the user details from the server's reply
 * into shared preferences. The flow logs an analytics event, submits the request, writes the
 * profile, quotas and tokens, and only then emits Success with the response. A null response emits
 * Error(ErrorEntity.Unknown) without touching preferences, and a thrown exception emits the error
 * the error handler maps it to.
 */
package campaign.usecase

import app.campaign.request.ViewActionRequest
import app.data.repository.ErrorMapper
import app.resource.Resource
import com.zalraro.sub_for_sub.common.Encrypt
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import data.remote.CampaignService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import prefs.SharedPrefs

class ViewActionUseCase(
    private val sharedPref : SharedPrefs,
    private val errorHandler : ErrorMapper,
    private val campaignRepo : CampaignService,
    private val analytics: CampaignAnalyticsTracker,
) {
    operator fun invoke(campaignItem: CampaignItem, autoPlayButtonStatus : Boolean) : Flow<Resource<CampaignActionResponse>> = flow{
        try {
            // Logged before submitting, so the event is recorded even when the request fails, and
            // auto-play state is read before the quota check below can switch it off.
            analytics.logEvent("api_campaign_action", mapOf(
                "campaign_type" to campaignItem.type,
                "campaign_id" to campaignItem.id.toString(),
                "video_id" to campaignItem.video.uid,
                "channel_id" to campaignItem.channel.uid,
                "auto_play_state" to sharedPref.getAutoPlayState().toString()))
            // Sends the stored auto-play state together with the button status given by the
            // caller.
            val response = campaignRepo.submitCampaignAction(
                ViewActionRequest(
                    "view",
                    Encrypt().encryptWithTimestamp(campaignItem.id.toString(), campaignItem.currentTimestamp.toLong(), campaignItem.campaignRetrieveTime),
                    campaignItem.id, sharedPref.getAutoPlayState(), autoPlayButtonStatus
                )
            ) ?: return@flow emit(Resource.Error(ErrorEntity.Unknown))
            response.userDetails.run {
                // Inside apply, plain this is sharedPref, so this@run is needed to reach the user
                // details.
                sharedPref.apply {
                    setCurrentEmail(this@run.email)
                    setUsername(this@run.name)

                    setCheckSubscription(this@run.billingProfile.isVip)
                    setSubsDailyLimit(this@run.billingProfile.dailySubsQuota)
                    setLikeDailyLimit(this@run.billingProfile.dailyLikeQuota)
                    setAutoPlayLimit(this@run.billingProfile.dailyAutoPlayQuota)
                    setViewLimit(this@run.billingProfile.dailyViewQuota)
                    setCommentDailyLimit(this@run.billingProfile.dailyCommentQuota)
                    setAdmobToken(this@run.billingProfile.admobToken)
                    setEncryptedToken(this@run.encryptedToken ?: "")
                    setDailyBonus(this@run.billingProfile.claimedDailyBonus)
                    // A quota of zero or less turns auto-play off: dailyAutoPlayQuota 0 stores
                    // false, while a positive quota leaves the state unchanged.
                    if (this@run.billingProfile.dailyAutoPlayQuota <= 0) setAutoPlayState(false)
                }
            }
            emit(Resource.Success(response))

        } catch (e: Throwable) {
            emit(Resource.Error(errorHandler.toErrorEntity(e)))
        }
    }

}
