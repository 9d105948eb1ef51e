/*
 * Fetches a single comment campaign and exposes it with a loading flag, an error StateFlow and an
 * auth-required event. fetchCampaign skips the request and records LimitReached when
 * ProfileRepository reports the comment limit. Otherwise it launches in viewModelScope and posts
 * the campaign on success. On failure it either posts the auth event for 401 or 403, or maps the
 * exception to an ErrorEntity and clears the campaign. A channel-backed flow of ClaimedBonusData
 * view states is also exposed for collectors.
 */
package com.zalraro.sub_for_sub.ui.earn_coin.comment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.boost2.ClaimedBonusData
import app.data.repository.CampaignRepository
import app.data.repository.ErrorMapper
import app.data.repository.ProfileRepository
import app.domain.claimbonus.ClaimBonusUseCase
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import app.ui.flow.ViewState
import campaign.usecase.ErrorDialogMapper
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Loads the comment campaign on its own, with the same limit and auth handling as the comment step
 * in PelviVoViewModel.
 */
class CommentViewModel(
    private val campaignRepo: CampaignRepository,
    private val profileRepo: ProfileRepository,
    val claimBonusUseCase: ClaimBonusUseCase?,
    private val errorHandler: ErrorMapper,
    val errorDialogMapper : ErrorDialogMapper?
) : ViewModel() {



    private val _campaignLoading = MutableLiveData<Boolean>()
    val campaignLoadingData: LiveData<Boolean> = _campaignLoading

    private val _commentCampaign = MutableLiveData<CampaignItem?>()
    val commentCampaignData: LiveData<CampaignItem?> = _commentCampaign
    /**
     * This is the same MutableLiveData as commentCampaignData under its mutable type, so writes
     * through it reach that LiveData's observers.
     */
    val campaignItem = _commentCampaign

    val toastMessage: LiveData<ConsumableEvent<String>> = MutableLiveData()

    private val _authRequiredEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val authRequiredEventData : LiveData<ConsumableEvent<Unit>> = _authRequiredEvent




    private val _commentError = MutableStateFlow<ErrorEntity?>(null)
    val commentErrorData = _commentError.asStateFlow()

    /**
     * The channel uses the default rendezvous capacity, so a send suspends until a collector takes
     * the value; receiveAsFlow hands each value to only one collector, even when several collect
     * commentsFlow.
     */
    val commentsChannel = Channel<ViewState<ClaimedBonusData>>()
    val commentsFlow = commentsChannel.receiveAsFlow()






    fun fetchCampaign() {
        // When the limit is hit, no request is made: LimitReached is written at once and the
        // campaign is posted as null.
        if (profileRepo.isCommentLimitReached()) {
            _commentError.value = ErrorEntity.LimitReached
            _commentCampaign.postValue(null)
        } else {
            viewModelScope.launch {
                // The flag is written with value on viewModelScope's main dispatcher and reset
                // after the when for every result, Loading included.
                _campaignLoading.value = true
                val result = campaignRepo.fetchCampaign("comment")
                when (result) {
                    is ApiResult.Success -> {
                        _commentCampaign.postValue(result.data)
                    }
                    ApiResult.Loading -> {}
                    is ApiResult.Failure -> {
                        // Unauthorized or forbidden: the user has to log in again
                        val isAuthError =
                            result.code == 401 || result.code == 403
                        if (isAuthError) {
                            _authRequiredEvent.postValue(ConsumableEvent(Unit))
                        } else {
                            // For example, a 500 failure maps result.exception to an ErrorEntity
                            // and nulls the campaign, while a 401 posts only the auth event and
                            // keeps the previous campaign value.
                            _commentError.value = errorHandler.toErrorEntity(result.exception)
                            _commentCampaign.postValue(null)
                        }
                    }
                }
                _campaignLoading.value = false
            }
        }
    }



}
