/*
 * Loads the actions recorded for one campaign on request and exposes them together with loading,
 * error and unauthorized states. Nothing is fetched until fetchCampaignDetails is called with an
 * id.
 */
package com.zalraro.sub_for_sub.ui.campaign_details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.UserAction
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import kotlinx.coroutines.launch
import app.data.repository.CampaignRepository

class CampaignDetailsViewModel(private val campaignRepository: CampaignRepository) : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading

    private val _errorFlow = MutableLiveData<ConsumableEvent<String>>()
    val errorState: LiveData<ConsumableEvent<String>> = _errorFlow

    private val _userActions = MutableLiveData<List<UserAction>>()
    val userActions: LiveData<List<UserAction>> = _userActions

    private val _unauthorizedError = MutableLiveData<ConsumableEvent<Unit>>()
    val unauthorizedState: LiveData<ConsumableEvent<Unit>> = _unauthorizedError

    private val _campaign = MutableLiveData<CampaignItem>()
    val campaignDetails: LiveData<CampaignItem> = _campaign


    fun fetchCampaignDetails(campaignId: Int) {
        // Set before launching so observers see loading while the request suspends.
        _isLoading.postValue(true)
        viewModelScope.launch {
            when (val result = campaignRepository.fetchCampaignDetails(campaignId)) {
                is ApiResult.Success -> {
                    // A success with null data throws NullPointerException here.
                    _userActions.value = result.data!!
                    _isLoading.postValue(false)
                }

                ApiResult.Loading -> {}
                is ApiResult.Failure -> {
                    _isLoading.postValue(false)

                    // A 401 becomes an unauthorized event. Any other failure is passed on as its
                    // exception message, and a null message arrives as the text "null" through
                    // toString.
                    if (result.code == 401) {
                        _unauthorizedError.value = ConsumableEvent(Unit)
                    } else {
                        _errorFlow.value = ConsumableEvent(result.exception.message.toString())
                    }
                }
            }
        }
    }
}
