package com.zalraro.sub_for_sub.ui.create

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import campaign.CampaignCalculator
import app.boost2.CoinOfferData
import coins.CoinPurchase
import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.data.model.CampaignDataContainer
import com.zalraro.sub_for_sub.data.model.User
import config.AppConfig
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import offers.CoinOfferRepository
import app.data.repository.BillingRepository
import app.data.repository.CampaignRepository
import app.data.repository.ProfileRepository
import util.Event
import util.NetworkResult
import util.UiState

class CreateViewModel(
    private val profileRepository: ProfileRepository,
    private val campaignRepo: CampaignRepository,
    private val billingRepo: BillingRepository,
    appConfig: AppConfig,
    private val campaignCalculator: CampaignCalculator,
    private val coinOfferRepository: CoinOfferRepository
) : ViewModel() {
    val loading: LiveData<Event<Boolean>> = MutableLiveData()
    private val _errorMessage = MutableLiveData<Event<String>>()
    val errorMessage: LiveData<Event<String>> = _errorMessage
    val unauthorized = MutableLiveData<Event<Unit>>()
    private val _success = MutableLiveData<Event<Unit>>()
    val success: LiveData<Event<Unit>> = _success
    val user = MutableLiveData<User?>()
    private val _userPurchase = MutableLiveData<Event<Pair<User, Purchase>>>()
    val userPurchase: LiveData<Event<Pair<User, Purchase>>> = _userPurchase
    /**
     * A Channel exposed via receiveAsFlow delivers each purchase state once, to one collector, and
     * does not replay it.
     */
    private val _purchaseChannel = Channel<UiState<CoinPurchase>>()
    val purchaseFlow: Flow<UiState<CoinPurchase>> = _purchaseChannel.receiveAsFlow()
    private val _campaignData = MutableStateFlow<CampaignDataContainer?>(null)
    val campaignData: StateFlow<CampaignDataContainer?> = _campaignData.asStateFlow()
    /**
     * Starts as Loading until the repository's first emission.
     */
    private val _coinOffers = MutableStateFlow<UiState<List<CoinOfferData>>>(UiState.Loading())
    val coinOffers: StateFlow<UiState<List<CoinOfferData>>> = _coinOffers.asStateFlow()

    /**
     * The user fetch and offer collection start as soon as the ViewModel is created. Offers are
     * collected until viewModelScope is cancelled.
     */
    init {
        fetchUserInfo()
        coinOfferRepository.getCoinOffers()
            .onEach { _coinOffers.value = it }
            .launchIn(viewModelScope)
    }

    /**
     * Each call starts another collection without cancelling earlier ones, so whichever flow emits
     * last sets campaignData.
     */
    fun calcCampaignData(value: String?) {
        campaignCalculator.calculate(value)
            .onEach { _campaignData.value = it }
            .launchIn(viewModelScope)
    }

    fun calcCampaignData(tag: String, first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
        campaignCalculator.calculate(tag, first, second, third, fourth, fifth)
            .onEach { _campaignData.value = it }
            .launchIn(viewModelScope)
    }

    fun fetchUserInfo() {
        // Without a token, user is set to null and no request is made.
        if (profileRepository.getToken() != null) {
            viewModelScope.launch {
                val result = profileRepository.getUserInfo()
                if (result is NetworkResult.Success) {
                    // postValue is used because the result may arrive off the main thread.
                    user.postValue(result.data)
                } else if (result is NetworkResult.Error) {
                    // 401 signals an expired session, 404 is ignored
                    if (result.code == 401) {
                        unauthorized.postValue(Event(Unit))
                    } else if (result.code != 404) {
                        // If the exception has no message, this posts the string "null".
                        _errorMessage.postValue(Event(result.exception.message.toString()))
                    }
                }
            }
        } else {
            user.postValue(null)
        }
    }
}
