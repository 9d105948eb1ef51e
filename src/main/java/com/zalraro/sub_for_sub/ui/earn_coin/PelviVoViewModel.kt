/*
 * Loads the three earn-coin campaign kinds in order (subscribe, then like, then comment) and
 * exposes, for each kind, a loading flag and a campaign item as LiveData and an error as a
 * StateFlow. Each fetch method first asks ProfileRepository whether that kind's limit is reached.
 * If it is, the method records LimitReached and a null campaign without a network call. Otherwise
 * it launches in viewModelScope and calls CampaignRepository.fetchCampaign with that kind's
 * string. A 401 or 403 failure from any of the three steps posts one shared login-required event
 * instead of an error. The subscribe and like steps start the next step whether their own step hit
 * the limit, succeeded or failed, so one fetchSubscribeCampaign call drives all three.
 */
package com.zalraro.sub_for_sub.ui.earn_coin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.CampaignRepository
import app.data.repository.ErrorMapper
import app.data.repository.ProfileRepository
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PelviVoViewModel(
    private val campaignRepo: CampaignRepository,
    private val profileRepo: ProfileRepository,
    private val errorHandler: ErrorMapper
) : ViewModel() {

    /**
     * Loading flags are written with value, not postValue, so the writes must run on the main
     * thread; viewModelScope dispatches on the main thread by default.
     */
    private val _subscribeLoading = MutableLiveData<Boolean>()
    val subscribeLoadingData: LiveData<Boolean> = _subscribeLoading

    private val _likeLoading = MutableLiveData<Boolean>()
    val likeLoadingData: LiveData<Boolean> = _likeLoading

    private val _commentLoading = MutableLiveData<Boolean>()
    val commentLoadingData: LiveData<Boolean> = _commentLoading

    private val _subscribeCampaign = MutableLiveData<CampaignItem?>()
    val subscribeCampaignData: LiveData<CampaignItem?> = _subscribeCampaign
    /**
     * This is the same MutableLiveData as subscribeCampaignData but exposed with its mutable type,
     * so a write through it reaches every observer of subscribeCampaignData.
     */
    val subscribeCampaign = _subscribeCampaign

    private val _likeCampaign = MutableLiveData<CampaignItem?>()
    val likeCampaignData: LiveData<CampaignItem?> = _likeCampaign

    private val _commentCampaign = MutableLiveData<CampaignItem?>()
    val commentCampaignData: LiveData<CampaignItem?> = _commentCampaign
    /**
     * This is the same MutableLiveData as commentCampaignData, exposed under its mutable type.
     */
    val commentCampaign = _commentCampaign

    /**
     * All three fetches share this event: a 401 or 403 from any of them posts a fresh
     * ConsumableEvent here.
     */
    private val _loginRequiredEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val loginRequiredEvent: LiveData<ConsumableEvent<Unit>> = _loginRequiredEvent



    /**
     * Error flows start at null; only a limit hit or a non-auth failure writes to them.
     */
    private val _subscribeError = MutableStateFlow<ErrorEntity?>(null)
    val subscribeErrorData = _subscribeError.asStateFlow()
    /**
     * This aliases the mutable subscribe error flow itself, unlike the read-only view in
     * subscribeErrorData.
     */
    val errorEvent = _subscribeError

    private val _likeError = MutableStateFlow<ErrorEntity?>(null)
    val likeErrorData = _likeError.asStateFlow()
    /**
     * This aliases the mutable like error flow itself, unlike the read-only likeErrorData.
     */
    val errorState = _likeError

    private val _commentError = MutableStateFlow<ErrorEntity?>(null)
    val commentErrorData = _commentError.asStateFlow()



    // Fetching the subscribe campaign chains into the like campaign, which chains into the comment campaign.
    fun fetchSubscribeCampaign() {
        // The limit check is synchronous, so no coroutine or request is made, yet the like step
        // still runs; a capped subscribe quota does not block the like and comment campaigns.
        if (profileRepo.isSubsLimitReached()) {
            _subscribeError.value = ErrorEntity.LimitReached
            _subscribeCampaign.postValue(null)
            fetchLikeCampaign()
            return
        } else {
            viewModelScope.launch {
                // The matching false is written after the when, so the flag is cleared for every
                // result type, including Loading.
                _subscribeLoading.value = true
                val result = campaignRepo.fetchCampaign("subscribe")
                // The like fetch starts as soon as this response arrives and before this result is
                // posted, so it runs even when the subscribe request failed.
                fetchLikeCampaign()
                when (result) {
                    is ApiResult.Success -> {
                        _subscribeCampaign.postValue(result.data)
                    }

                    ApiResult.Loading -> {}
                    is ApiResult.Failure -> {
                        // For example, code 403 makes isAuthError true, so only the login event is
                        // posted and the subscribe campaign keeps its previous value. Code 500
                        // instead maps the exception to an ErrorEntity and clears the campaign to
                        // null.
                        val isAuthError  = result.code == 401 || result.code == 403
                        if (isAuthError) {
                            _loginRequiredEvent.postValue(ConsumableEvent(Unit))
                        } else {
                            _subscribeError.value = errorHandler.toErrorEntity(result.exception)
                            _subscribeCampaign.postValue(null)
                        }
                    }
                }
                _subscribeLoading.value = false
            }
        }
    }


    fun fetchLikeCampaign() {
        // Whether or not the like limit is reached, this step ends by starting
        // fetchCommentCampaign, either here or inside the launched coroutine.
        if (profileRepo.isLikeLimitReached()) {
            _likeError.value = ErrorEntity.LimitReached
            _likeCampaign.postValue(null)
            fetchCommentCampaign()
            return
        } else {
            viewModelScope.launch {
                _likeLoading.value = true
                val result = campaignRepo.fetchCampaign("like")
                // As in the subscribe step, the next fetch is started before this result is
                // handled.
                fetchCommentCampaign()
                when (result) {
                    is ApiResult.Success -> {
                        _likeCampaign.postValue(result.data)
                    }

                    ApiResult.Loading -> {}
                    is ApiResult.Failure -> {
                        val isAuthError =
                            result.code == 401 || result.code == 403
                        if (isAuthError) {
                            _loginRequiredEvent.postValue(ConsumableEvent(Unit))
                        }  else {

                            _likeError.value = errorHandler.toErrorEntity(result.exception)
                            _likeCampaign.postValue(null)
                        }
                    }
                }
                _likeLoading.value = false
            }
        }
    }



    /**
     * This is the last step of the chain: neither branch starts another fetch.
     */
    fun fetchCommentCampaign() {
        if (profileRepo.isCommentLimitReached()) {
            _commentError.value = ErrorEntity.LimitReached
            _commentCampaign.postValue(null)
        } else {
            viewModelScope.launch {
                _commentLoading.value = true
                val result = campaignRepo.fetchCampaign("comment")
                when (result) {
                    is ApiResult.Success -> {
                        _commentCampaign.postValue(result.data)
                    }
                    ApiResult.Loading -> {}
                    is ApiResult.Failure -> {
                        val isAuthError =
                            result.code == 401 || result.code == 403
                        if (isAuthError) {
                            _loginRequiredEvent.postValue(ConsumableEvent(Unit))
                        } else {
                            _commentError.value = errorHandler.toErrorEntity(result.exception)
                            _commentCampaign.postValue(null)
                        }
                    }
                }
                _commentLoading.value = false
            }
        }

    }
}
