/*
 * Loads a "view" campaign when constructed, publishes it and picks a watch time for it, and the
 * companion helper records a completed view. Results go out through LiveData, all but the campaign
 * wrapped in Event. Loading is set true before each request and false after it. Both entry points
 * call setValue directly, so they must be called on the main thread, while the watch time is
 * posted and can arrive after the campaign and the loading flag. The timer is assigned from
 * outside and only cancelled here.
 */
package com.zalraro.sub_for_sub.ui.view

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.data.repository.CampaignRepository
import com.zalraro.sub_for_sub.data.repository.ProfileRepository
import com.zalraro.sub_for_sub.util.ApiResult
import com.zalraro.sub_for_sub.util.Event
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import kotlin.math.abs
import kotlin.random.Random

class ViewViewModel(
    private val campaignRepository: CampaignRepository,
    private val profileRepository: ProfileRepository
) : ViewModel() {

    /**
     * Never assigned in this class; cancelTimer checks isInitialized first, so cancelling before
     * anyone assigns it does nothing instead of throwing UninitializedPropertyAccessException.
     */
    lateinit var timer: CountDownTimer

    private val _loading = MutableLiveData<Event<Boolean>>()
    val loading: LiveData<Event<Boolean>> = _loading

    private val _errorMessage = MutableLiveData<Event<String>>()
    val errorMessageLive: LiveData<Event<String>> = _errorMessage

    private val _viewCompleted = MutableLiveData<Event<Boolean>>()
    val viewCompletedLive: LiveData<Event<Boolean>> = _viewCompleted

    private val _rewardGranted = MutableLiveData<Event<Unit>>()
    val rewardGrantedLive: LiveData<Event<Unit>> = _rewardGranted

    /**
     * Unlike the other outputs this is not wrapped in Event, and a new observer receives the last
     * campaign when it subscribes.
     */
    private val _campaignData = MutableLiveData<CampaignItem>()
    val campaignDataLive: LiveData<CampaignItem> = _campaignData

    private val _viewDuration = MutableLiveData<Event<Long>>()
    val viewDurationLive: LiveData<Event<Long>> = _viewDuration

    private val _actionResult = MutableLiveData<Event<CampaignActionResponse>>()
    val actionResultLive: LiveData<Event<CampaignActionResponse>> = _actionResult

    private val _actionSuccess = MutableLiveData<Event<Unit>>()
    val actionSuccessLive: LiveData<Event<Unit>> = _actionSuccess

    private val user = MutableLiveData<Event<User>>()

    private val _unauthorized = MutableLiveData<Event<Unit>>()
    val unauthorizedLive: LiveData<Event<Unit>> = _unauthorized

    init {
        fetchViewCampaign()
    }

    companion object {
        /**
         * Takes the view model as a parameter so Java can call it statically. As a companion
         * member it can still reach the private _loading and profileRepository. auto_play_state is
         * sent as the Boolean's text, "true" or "false".
         */
        @JvmStatic
        fun recordView(viewModel: ViewViewModel, campaignId: Int) {
            viewModel._loading.value = Event(true)
            val isAutoPlayEnabled = viewModel.profileRepository.autoPlayPreference
                .isEnabled()

            val requestBody = MultipartBody.Builder().apply {
                setType(MultipartBody.FORM)
                addFormDataPart("type", "view")
                addFormDataPart("campaign", campaignId.toString())
                addFormDataPart("auto_play_state", isAutoPlayEnabled.toString())
            }.build()

            viewModel.viewModelScope.launch {
                sendViewRecord(viewModel, requestBody)
                // Runs only after sendViewRecord returns, so the loading flag covers the whole
                // request; if viewModelScope is cancelled first, this line is skipped.
                viewModel._loading.value = Event(false)
            }
        }
    }

    override fun onCleared() {
        cancelTimer()
    }

    fun cancelTimer() {
        if (::timer.isInitialized) {
            timer.cancel()
        }
    }

    fun fetchViewCampaign() {
        _loading.value = Event(true)
        viewModelScope.launch {
            val campaignResult = campaignRepository.fetchCampaign("view")
            when (campaignResult) {
                is ApiResult.Success -> {
                    _viewCompleted.value = Event(true)
                    _campaignData.value = campaignResult.data

                    // pick a random watch time from the view duration up to at most 15 more
                    val timeWatched = campaignResult.data.viewDuration
                    // Example: videoLength 120 and viewDuration 30 give remTime 90, which is
                    // capped to 15, so nextLong(30, 45) yields 30 to 44; videoLength 35 gives 30
                    // to 34. abs keeps remTime non-negative even when viewDuration exceeds
                    // videoLength.
                    var remTime = abs(campaignResult.data.videoLength - timeWatched)
                    remTime = if (remTime > 15) 15 else remTime
                    // nextLong throws when the upper bound is not above the lower one, so the zero
                    // case posts viewDuration unchanged.
                    if (remTime == 0L) {
                        _viewDuration.postValue(Event(timeWatched))
                    } else {
                        _viewDuration.postValue(Event(Random.nextLong(timeWatched, timeWatched + remTime)))
                    }
                }

                is ApiResult.Error -> {
                    _viewCompleted.value = Event(false)
                    // Only codes other than 401 and 404 reach errorMessageLive. A 401 is reported
                    // through unauthorizedLive.
                    when (campaignResult.code) {
                        401 -> {
                            _unauthorized.value = Event(Unit)
                        }

                        404 -> {
                            // no view campaign: nothing to report
                        }

                        else -> _errorMessage.value =
                            Event(campaignResult.exception.message.toString())
                    }
                }
            }
            // Reached after either branch, so loading is cleared for success, 401, 404 and other
            // errors alike; the posted duration can still arrive after this.
            _loading.value = Event(false)
        }
    }
}
