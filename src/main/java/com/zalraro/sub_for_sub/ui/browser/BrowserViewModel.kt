/*
 * Keeps state for loading one campaign and acting on it, plus a countdown and refresh signals.
 * fetchCampaign and submitCampaignAction each collect a use-case flow in viewModelScope and copy
 * every emission into a StateFlow the UI reads. The countdown value comes from setCountdown, while
 * the CountDownTimer is assigned externally and cancelled by pauseCountdown, also when the
 * ViewModel is cleared.
 */
package com.zalraro.sub_for_sub.ui.browser

import campaign2.CampaignActionUseCase
import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import campaign.usecase.CampaignFetchUseCase
import campaign.usecase.CampaignReportUseCase
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem
import app.ui.flow.ViewState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import app.resource.Resource
import types.LikeType

/**
 * BrowserViewModel
 *
 *  - Uses StateFlow + Channel
 *  - Separates raw state (internal) from UI/view state (public)
 */
class BrowserViewModel(
    private val campaignActionUseCase: CampaignActionUseCase,
    private val campaignFetchUseCase: CampaignFetchUseCase,
    val campaignReportUseCase: CampaignReportUseCase
) : ViewModel() {

    // Countdown timer
    private val _countdownSeconds = MutableStateFlow<Long?>(null)
    /**
     * countdownSeconds exposes the same mutable flow that countdownFlow shows read-only, so both
     * always hold one value.
     */
    val countdownFlow = _countdownSeconds.asStateFlow()
    val countdownSeconds = _countdownSeconds

    /**
     * Assigned from outside this class. Reading it before assignment throws, which is why
     * pauseCountdown checks isInitialized.
     */
    lateinit var countdownTimer: CountDownTimer

    // Public UI states (immutable)
    private val _actionState =
        MutableStateFlow<ViewState<CampaignActionResponse>>(ViewState.EmptyState())
    val actionStateFlow = _actionState.asStateFlow()
    val actionState = _actionState

    // Campaign data
    private val _campaignState =
        MutableStateFlow<Resource<CampaignItem>>(Resource.Loading())
    val campaignFlow = _campaignState.asStateFlow()

    // Refresh events
    private val refreshChannel = Channel<Unit>()
    /**
     * The channel has no buffer, so a send waits for a receiver, and each signal reaches only one
     * collector.
     */
    val refreshFlow = refreshChannel.receiveAsFlow()
    val refreshRequests = refreshChannel


    fun setCountdown(seconds: Long) {
        _countdownSeconds.value = seconds
    }

    /**
     * Null means no countdown was set and counts as unfinished: null gives false, 0 or -1 gives
     * true, 5 gives false.
     */
    fun isCountdownFinished(): Boolean =
        _countdownSeconds.value?.let { it <= 0 } ?: false

    fun pauseCountdown() {
        if (this::countdownTimer.isInitialized) {
            countdownTimer.cancel()
        }
    }

    override fun onCleared() {
        // Cancelling before super.onCleared stops the timer from ticking after the ViewModel is
        // gone.
        pauseCountdown()
        super.onCleared()
    }

    /* -----------------------------
     * Campaign loading
     * ----------------------------- */
    fun fetchCampaign(campaignType: String) {
        // Only the exact string "subscribe" maps to SUBSCRIBE, and anything else, even
        // "Subscribe", maps to LIKE. Each call starts a separate collection lasting until its flow
        // ends or the scope is cancelled.
        campaignFetchUseCase(
           if (campaignType == "subscribe") LikeType.SUBSCRIBE else LikeType.LIKE
        ).onEach { _campaignState.value = it }
            .launchIn(viewModelScope)
    }


    /* -----------------------------
     * Campaign action
     * ----------------------------- */
    fun submitCampaignAction(campaignItem: CampaignItem) {
        // The result of the action request is published on actionStateFlow.
        campaignActionUseCase(campaignItem).onEach { _actionState.value = it }
            .launchIn(viewModelScope)
    }
}
