/*
 * Exposes a campaign fetch as a cold Flow: each collection runs a new CampaignFetchCoroutine with
 * this use case and the requested type. That coroutine reads the repository, the error mapper and
 * the tracker through the public properties here.
 */
package campaign.usecase

import app.data.repository.ErrorMapper
import app.data.network.SafeApiRequest
import app.resource.Resource
import com.zalraro.sub_for_sub.data.model.CampaignItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import prefs.SharedPrefs
import data.remote.CampaignService
import types.LikeType

class CampaignFetchUseCase(
        val analyticsTracker: CampaignAnalyticsTracker,
        val sharedPref: SharedPrefs,
        val errorHandler: ErrorMapper,
        val campaignRepo: CampaignService
) : SafeApiRequest() {

    operator fun invoke(likeType: LikeType): Flow<Resource<CampaignItem>> = flow {
        CampaignFetchCoroutine(this@CampaignFetchUseCase, likeType)(this)
    }

    /**
     * Logs an api_campaign_fetch event with the type's string and the current auto-play state.
     */
    fun trackCampaignFetch(likeType: LikeType) {
        sharedPref.getAutoPlayState()
        analyticsTracker.logEvent("api_campaign_fetch", mapOf(
                "campaign_type" to likeType.type,
                "auto_play_state" to "${sharedPref.getAutoPlayState()}"
        ))
    }
}
