/*
 * Drives the wallet screen: creation launches fetchUserInfoCoroutine and getCampaignListCoroutine
 * in viewModelScope and posts a subscribed event of true. Results reach the screen through
 * LiveData holders, two channels exposed as flows (claimed bonus states and video validation
 * states), and tagsFlow, which carries the amount options built by setStat. Video validation runs
 * through loadVideos, which passes each ViewState from the validation use case to
 * validateVideoLinkCoroutine.
 */
package com.zalraro.sub_for_sub.ui.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.campaign.wallet.CampaignPricing
import app.data.repository.ProfileRepository
import app.boost2.ClaimedBonusData
import app.domain.claimbonus.ClaimBonusUseCase
import app.domain.usecase.ValidateVideoLinkUseCase
import app.ui.flow.ConsumableEvent
import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.data.model.VideoResponse
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.asStateFlow
import app.wallet.handler.fetchUserInfoCoroutine
import app.wallet.handler.getCampaignListCoroutine
import app.wallet.handler.validateVideoLinkCoroutine

class WalletViewModel(
    val profileRepository: ProfileRepository,
    claimBonusUseCase: ClaimBonusUseCase,
    val campaignPricing: CampaignPricing,
    private val validateVideoLinkUseCase: ValidateVideoLinkUseCase,

    ) : ViewModel() {

    val mutableSubscribed = MutableLiveData<ConsumableEvent<Boolean>>()
    val subscribed: LiveData<ConsumableEvent<Boolean>> get() = mutableSubscribed

    val mutableErrorMessage = MutableLiveData<ConsumableEvent<String>>()
    val errorMessage: LiveData<ConsumableEvent<String>> get() = mutableErrorMessage

    val mutableRedeemEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val mutableCampaigns = MutableLiveData<List<CampaignItem>>()

    val mutableMessage = MutableLiveData<ConsumableEvent<Unit>>()
    val message: LiveData<ConsumableEvent<Unit>> get() = mutableMessage

    val mutableUser = MutableLiveData<User>()

    /**
     * A flow from receiveAsFlow gives each element to just one collector, and on this default
     * rendezvous channel a send suspends until some collector receives it, unlike the StateFlow
     * below.
     */
    private val campaignChannel = Channel<ViewState<ClaimedBonusData>>()
    val campaignFlow = campaignChannel.receiveAsFlow()

    /**
     * This stays null until setStat first completes without throwing.
     */
    private val amountOptionsState = MutableStateFlow<Array<String?>?>(null)
    val tagsFlow = amountOptionsState.asStateFlow()

    val videoChannel = Channel<ViewState<VideoResponse>>()
    val videoFlow = videoChannel.receiveAsFlow()

    init {
        viewModelScope.launch {
            fetchUserInfoCoroutine()
        }
        // postValue hands the value to the main thread later, so observers see true only after
        // this init block has returned.
        mutableSubscribed.postValue(ConsumableEvent(true))

        viewModelScope.launch {
            getCampaignListCoroutine()
        }
    }

    // Options in steps of 100 up to the amount, plus the amount itself when it is not a multiple of 100
    fun setStat(amount: Int) {
        try {
            val fullSteps = amount / 100
            // Example: 250 gives fullSteps 2 and optionCount 3, filled as 100, 200, 250; 300 gives
            // exactly 3 options ending at 300; 0 gives an empty array.
            val optionCount = if (amount % 100 != 0) fullSteps + 1 else fullSteps
            val array = Array<String?>(optionCount) { null }
            var index = 0
            // The range stops at the last multiple of 100 not above amount, so the loop writes
            // exactly fullSteps slots and index then points at the spare slot, if there is one.
            for (i in 100..amount step 100) {
                array[index++] = i.toString()
            }
            // For a negative amount that is not a multiple of 100, such as -50, the loop writes
            // nothing and the single slot gets -50.
            if (amount % 100 != 0) {
                array[index] = amount.toString()
            }
            // Published only after every slot is filled; when an exception is caught, the previous
            // options remain.
            amountOptionsState.value = array
        } catch (e: ArrayIndexOutOfBoundsException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * This is static-style and takes the instance explicitly. Each call starts a new
         * collection, and every emitted state is handed to validateVideoLinkCoroutine.
         */
        fun loadVideos(
            viewModel: WalletViewModel,
            link: String? = null,
            videoId: String? = null
        ) {
            // The flow is obtained right away, with either argument possibly null, and is only
            // collected inside the launched coroutine.
            val videoFlow = viewModel.validateVideoLinkUseCase.invoke(
                link,
                videoId
            )
            // This collection is cancelled with viewModelScope when the view model is cleared.
            viewModel.viewModelScope.launch {
                videoFlow.collect {
                    viewModel.validateVideoLinkCoroutine(it)
                }
            }
        }
    }
}
