/*
 * Loads one campaign of the like type for the earn-coin screen and publishes it, a loading flag,
 * navigation events and errors to the UI. fetchCampaign first checks a local limit on the profile
 * repository and returns before any network call when the limit is reached. Otherwise it queries
 * the campaign repository in viewModelScope and routes the ApiResult into the LiveData and
 * StateFlow fields.
 */
package com.zalraro.sub_for_sub.ui.earn_coin.like

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.CampaignRepository
import app.data.repository.ErrorMapper
import app.data.repository.ProfileRepository
import app.domain.claimbonus.ClaimBonusUseCase
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import campaign.usecase.ErrorDialogMapper
import app.boost2.ClaimedBonusData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LikeViewModel(
    private val campaignRepo: CampaignRepository,
    private val profileRepo: ProfileRepository,
    val claimBonusUseCase: ClaimBonusUseCase,
    private val errorHandler: ErrorMapper,
    val errorDialogMapper: ErrorDialogMapper
) : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _isLoading

    private val _campaign = MutableLiveData<CampaignItem?>()
    val campaignLiveData: LiveData<CampaignItem?> = _campaign

    val toastMessage: LiveData<ConsumableEvent<String>> = MutableLiveData()
    private val _navigate = MutableLiveData<ConsumableEvent<Unit>>()
    val navigate: LiveData<ConsumableEvent<Unit>> = _navigate
    /**
     * Holds the latest error and starts as null. A StateFlow drops a value equal to the current
     * one, so setting the same error twice notifies collectors only once.
     */
    private val _errorState = MutableStateFlow<ErrorEntity?>(null)
    val errorFlow = _errorState.asStateFlow()
    val errorState = _errorState

    /**
     * A rendezvous channel: each send suspends until the UI collects it, and receiveAsFlow hands
     * each value to just one collector.
     */
    val actionChannel = Channel<ViewState<ClaimedBonusData>>()
    val actionFlow = actionChannel.receiveAsFlow()

    fun fetchCampaign() {
        // When the like limit is reached, the error is set and the campaign cleared without
        // touching the network or the loading flag.
        val limitReached = profileRepo.isLikeLimitReached()
        if (limitReached) {
            _errorState.value = ErrorEntity.LimitReached
            _campaign.postValue(null)
        } else {
            viewModelScope.launch {
                // viewModelScope runs on the main thread, so the loading flag can be set directly,
                // while the campaign is set with postValue.
                _isLoading.value = true
                val result = campaignRepo.fetchCampaign("like")
                when (result) {
                    is ApiResult.Success -> {
                        _campaign.postValue(result.data)
                    }

                    // A Loading result changes nothing, and the flag is still cleared below.
                    ApiResult.Loading -> {}
                    is ApiResult.Failure -> {
                        // Unauthorized / forbidden responses trigger navigation instead of an error
                        if (result.code == 401 || result.code == 403) {
                            _navigate.postValue(ConsumableEvent(Unit))
                        } else {
                            _errorState.value = errorHandler.toErrorEntity(result.exception)
                            _campaign.postValue(null)
                        }
                    }
                }
                // Reached after every branch, including the navigation case, so the spinner goes
                // off once the fetch returns a result.
                _isLoading.value = false
            }
        }
    }
}
