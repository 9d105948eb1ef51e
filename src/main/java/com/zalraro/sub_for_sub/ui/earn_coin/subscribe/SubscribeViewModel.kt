/*
 * Drives the subscribe earn-coin screen: it loads a campaign of the subscribe type and lets the
 * user claim a bonus. fetchCampaign checks the subscription limit first and only then asks the
 * campaign repository. It routes the ApiResult into the campaign, loading, navigation and error
 * holders, and a 401 or 403 raises only a navigation event and leaves the campaign untouched.
 * claimBonus runs on its own, collecting the claim use case's results through a collector built
 * with this view model.
 */
package com.zalraro.sub_for_sub.ui.earn_coin.subscribe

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
import types.BonusCategory
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import campaign.usecase.ErrorDialogMapper
import app.boost2.ClaimedBonusData
import app.pelvivo.subscribe.ClaimBonusCollector
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class SubscribeViewModel(
    private val campaignRepo: CampaignRepository,
    private val profileRepo: ProfileRepository,
    private val claimBonusUseCase: ClaimBonusUseCase,
    val errorDialogMapper: ErrorDialogMapper,
    private val errorHandler: ErrorMapper
) : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _isLoading

    private val _campaign = MutableLiveData<CampaignItem?>()
    val campaignLiveData: LiveData<CampaignItem?> = _campaign

    val toastMessage: LiveData<ConsumableEvent<String>> = MutableLiveData()
    private val _navigate = MutableLiveData<ConsumableEvent<Unit>>()
    val navigate: LiveData<ConsumableEvent<Unit>> = _navigate

    /**
     * Starts at null. errorFlow is a read-only view of it, while errorState exposes the same
     * mutable flow.
     */
    private val _errorState = MutableStateFlow<ErrorEntity?>(null)
    val errorFlow = _errorState.asStateFlow()
    val errorState = _errorState

    /**
     * Unbuffered: each send waits for a collector, and receiveAsFlow gives every value to one
     * collector only.
     */
    val actionChannel = Channel<ViewState<ClaimedBonusData>>()
    val actionFlow = actionChannel.receiveAsFlow()

    fun fetchCampaign() {
        // A reached limit sets LimitReached and clears the campaign at once; no coroutine starts
        // and the loading flag stays as it was.
        val limitReached = profileRepo.isSubsLimitReached()
        if (limitReached) {
            _errorState.value = ErrorEntity.LimitReached
            _campaign.postValue(null)
        } else {
            viewModelScope.launch {
                _isLoading.value = true
                val result = campaignRepo.fetchCampaign("subscribe")
                when (result) {
                    is ApiResult.Success -> {
                        _campaign.postValue(result.data)
                    }

                    // Nothing to do for Loading, and the flag is reset after the when either way.
                    ApiResult.Loading -> {}
                    is ApiResult.Failure -> {
                        // Unauthorized / forbidden responses trigger navigation instead of an error
                        if (result.code == 401 || result.code == 403) {
                            _navigate.postValue(ConsumableEvent(Unit))
                        } else {
                            _errorState.value = errorHandler.toErrorEntity(result.exception)
                            // Any other failure is mapped from its exception and the campaign is
                            // cleared, so observers see null alongside the error.
                            _campaign.postValue(null)
                        }
                    }
                }
                _isLoading.value = false
            }

        }
    }

    /**
     * A successful claim is sent to actionFlow; an error sends nothing.
     */
    fun claimBonus(category: BonusCategory) {
        // Each call starts a new collection in viewModelScope, so repeated calls run claims
        // concurrently, and all of them stop when the view model is cleared. Every emitted result
        // goes to a newly built ClaimBonusCollector.
        claimBonusUseCase(category).onEach {
            ClaimBonusCollector(this).collect(it)
        }.launchIn(viewModelScope)
    }
}
