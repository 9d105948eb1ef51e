/*
 * Backs the create screen: it exposes the user profile, error signals and coin offers, and
 * computes campaign data. The init block loads the user and starts collecting coin offers, passing
 * each emission to fetchCoinOffersCoroutine. Campaign calculations come from CampaignRules flows,
 * whose results are copied into campaignFlow. One-shot signals are wrapped in ConsumableEvent
 * inside LiveData, while ongoing state is kept in StateFlow.
 */
package com.zalraro.sub_for_sub.ui.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.campaign.wallet.CampaignRules
import app.boost2.CoinOfferData
import app.create.fetchCoinOffersCoroutine
import app.domain.claimbonus.ClaimBonusUseCase
import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.data.model.CampaignDataContainer
import com.zalraro.sub_for_sub.data.model.User
import app.ui.flow.ApiResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.usecase.billing.CoinOfferUseCase
import app.usecase.billing.coinOffers
import app.data.repository.BillingRepository
import app.data.repository.CampaignRepository
import app.data.repository.ProfileRepository
import app.ui.flow.ConsumableEvent
import app.ui.flow.ViewState

class CreateViewModel(
    private val profileRepository: ProfileRepository,
    val campaignRepo: CampaignRepository,
    val billingRepo: BillingRepository,
    claimBonusUseCase: ClaimBonusUseCase,
    private val campaignCalculator: CampaignRules,
    private val coinOfferUseCase: CoinOfferUseCase
) : ViewModel() {
    val loading = MutableLiveData<ConsumableEvent<Boolean>>()
    val errorMessage = MutableLiveData<ConsumableEvent<String>>()
    val unauthorized = MutableLiveData<ConsumableEvent<Unit>>()
    val refreshEvent = MutableLiveData<ConsumableEvent<Unit>>()
    /**
     * Set to null when no token is saved, and to the fetched profile on success.
     */
    val user = MutableLiveData<User?>()
    val purchaseResult = MutableLiveData<ConsumableEvent<Pair<User, Purchase>>>()
    private val _campaignData = MutableStateFlow<CampaignDataContainer?>(null)
    val campaignFlow: StateFlow<CampaignDataContainer?> = _campaignData.asStateFlow()
    /**
     * Starts as EmptyState until the use case's first emission.
     */
    val coinList = MutableStateFlow<ViewState<List<CoinOfferData>>>(ViewState.EmptyState())
    val coinListFlow: StateFlow<ViewState<List<CoinOfferData>>> = coinList.asStateFlow()

    init {
        fetchUserInfo()
        // The flow builder hands its collector to coinOffers, and each value emitted there is
        // passed to fetchCoinOffersCoroutine. launchIn ties collection to viewModelScope, so it
        // stops when the ViewModel is cleared.
        flow { coinOfferUseCase.coinOffers(this) }
            .onEach { fetchCoinOffersCoroutine(it) }
            .launchIn(viewModelScope)
    }

    fun setActionType(tag: String?) = calcCampaignDataById(tag)

    /**
     * Each call starts another collection without cancelling earlier ones, so whichever flow emits
     * last sets campaignFlow.
     */
    fun calcCampaignDataById(value: String?) {
        campaignCalculator.calculate(value)
            .onEach { _campaignData.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * Uses the same pattern as calcCampaignDataById, but passes explicit counts for time, subs,
     * likes, comments and views.
     */
    fun calcCampaignData(tag: String, time: Int, subs: Int, like: Int, comment: Int, view: Int) {
        campaignCalculator.calculate(tag, time, subs, like, comment, view)
            .onEach { _campaignData.value = it }
            .launchIn(viewModelScope)
    }

    fun fetchUserInfo() {
        // With no saved token, no request is made and user is posted as null.
        if (profileRepository.getSavedToken() != null) {
            viewModelScope.launch {
                val result = profileRepository.fetchUserInfo()
                // Only Success and Failure are handled; any other result leaves every LiveData
                // unchanged.
                if (result is ApiResult.Success) {
                    user.postValue(result.data)
                } else if (result is ApiResult.Failure) {
                    // 401 signals an expired session, 404 is ignored
                    if (result.code == 401) {
                        unauthorized.postValue(ConsumableEvent(Unit))
                    } else if (result.code != 404) {
                        // If the exception has no message, toString on null posts the text "null".
                        errorMessage.postValue(ConsumableEvent(result.exception.message.toString()))
                    }
                }
            }
        } else {
            user.postValue(null)
        }
    }
}
