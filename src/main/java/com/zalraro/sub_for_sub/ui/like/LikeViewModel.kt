/*
 * Drives a like screen. On creation it enables liking and tries to load a campaign of type "like",
 * unless a stored daily-limit counter in the profile preferences is above zero; in that case it
 * disables liking and signals the limit instead. The load runs in viewModelScope and brackets the
 * repository call with loading true and false events. It turns the result into either the campaign
 * item or an error signal. Observers see only the public LiveData views, and the mutable backing
 * fields stay private.
 */
package com.zalraro.sub_for_sub.ui.like

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem

import h.a.a.k.ApiResult
import h.a.a.k.Event
import h.a.a.l.c.CampaignRepository
import h.a.a.l.c.ProfileRepository

import kotlinx.coroutines.launch

/**
 * profileRepository is read only for the daily-limit preference, and campaignRepository only for
 * fetching the campaign.
 */
class LikeViewModel(
    application: Application,
    private val campaignRepository: CampaignRepository,
    private val profileRepository: ProfileRepository
) : AndroidViewModel(application) {

    private val appContext: Context = application.applicationContext

    private val _loading = MutableLiveData<Event<Boolean>>()
    val loading: LiveData<Event<Boolean>> = _loading

    private val _error = MutableLiveData<Event<String>>()
    val error: LiveData<Event<String>> = _error

    private val _likeEnabledLive = MutableLiveData<Boolean>()
    val likeEnabledLive: LiveData<Boolean> = _likeEnabledLive

    private val _limitReachedLive = MutableLiveData<Event<Unit>>()
    val limitReachedLive: LiveData<Event<Unit>> = _limitReachedLive

    private val _actionResultLive = MutableLiveData<Event<Boolean>>()
    val actionResultLive: LiveData<Event<Boolean>> = _actionResultLive

    private val _loginRequiredLive = MutableLiveData<Event<Unit>>()
    val loginRequiredLive: LiveData<Event<Unit>> = _loginRequiredLive

    private val _authExpiredLive = MutableLiveData<Event<Unit>>()
    val authExpiredLive: LiveData<Event<Unit>> = _authExpiredLive

    private val _successSignalLive = MutableLiveData<Event<Unit>>()
    val successSignalLive: LiveData<Event<Unit>> = _successSignalLive

    private val _likeCampaignLive = MutableLiveData<CampaignItem>()
    val likeCampaignLive: LiveData<CampaignItem> = _likeCampaignLive

    private val _campaignActionLive = MutableLiveData<Event<CampaignActionResponse>>()
    val campaignActionLive: LiveData<Event<CampaignActionResponse>> = _campaignActionLive

    private val _dismissSignalLive = MutableLiveData<Event<Unit>>()
    val dismissSignalLive: LiveData<Event<Unit>> = _dismissSignalLive

    init {
        // Starts the control enabled. The fetch below overrides this with false if the limit check
        // or the request fails.
        _likeEnabledLive.postValue(true)
        fetchLikeCampaign()
    }

    fun fetchLikeCampaign() {
        // Any positive stored value counts as reached, so 1 or 5 both block. A missing key reads
        // as 0 and lets the fetch run.
        val dailyLimitReached =
            profileRepository.preferences.sharedPreferences.getInt("_like_daily_limit", 0) > 0
        if (dailyLimitReached) {
            _likeEnabledLive.postValue(false)
            _limitReachedLive.postValue(Event(Unit))
            return
        }

        viewModelScope.launch {
            // setValue works here because viewModelScope runs on the main thread. Loading is
            // cleared after the when block for every outcome, including 404.
            _loading.setValue(Event(true))

            val result = campaignRepository.getCampaign("like")
            when (result) {
                is ApiResult.Success -> {
                    _likeEnabledLive.postValue(true)
                    _likeCampaignLive.postValue(result.data!!)
                }
                is ApiResult.Error -> {
                    _likeEnabledLive.postValue(false)
                    // 401 signals that the session has expired. 404 is treated as having no
                    // campaign, so liking is disabled without any message. Any other code surfaces
                    // the throwable's message as an error.
                    when (result.code) {
                        401 -> _authExpiredLive.postValue(Event(Unit))
                        404 -> {}
                        else -> _error.postValue(Event(result.throwable.message.toString()))
                    }
                }

                else -> {}
            }

            _loading.setValue(Event(false))
        }
    }
}
