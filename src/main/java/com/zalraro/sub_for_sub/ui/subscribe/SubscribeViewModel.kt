/*
 * Backs the subscribe screen by loading one campaign of the "subscribe" kind, sending the user's
 * action on it, and publishing every outcome as LiveData. Most outputs are wrapped in Event so an
 * observer can act on each one once, while subscribed and subsCampaign hold lasting state. A daily
 * limit stored in the profile preferences stops any fetch. Any 401 response is routed to
 * unauthorized, and checkAuthorization only fetches when a Google account is signed in.
 * Constructing the view model starts the first fetch.
 */
package com.zalraro.sub_for_sub.ui.subscribe

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.zalraro.sub_for_sub.data.model.CampaignActionResponse
import com.zalraro.sub_for_sub.data.model.CampaignItem
import shared.app.base.util.ApiResult
import shared.app.base.util.Event
import shared.app.base.data.repo.CampaignRepository
import shared.app.base.data.repo.ProfileRepository
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class SubscribeViewModel(
        application: Application,
        campaignRepo: CampaignRepository,
        profileRepo: ProfileRepository
) : AndroidViewModel(application) {

    private val campaignRepository = campaignRepo
    private val profileRepository = profileRepo
    /**
     * Application context, so no screen is held; AuthHelper uses it to look up the signed-in
     * account.
     */
    val context: Context = application.applicationContext

    val authHelper = AuthHelper()

    private val _loading = MutableLiveData<Event<Boolean>>()
    val loading: LiveData<Event<Boolean>> = _loading

    private val _error = MutableLiveData<Event<String>>()
    val error: LiveData<Event<String>> = _error

    private val _subscribed = MutableLiveData<Boolean>()
    val subscribed: LiveData<Boolean> = _subscribed

    private val _limitReached = MutableLiveData<Event<Unit>>()
    val limitReached: LiveData<Event<Unit>> = _limitReached

    private val _refresh = MutableLiveData<Event<Boolean>>()
    val refresh: LiveData<Event<Boolean>> = _refresh

    private val _back = MutableLiveData<Event<Unit>>()
    val back: LiveData<Event<Unit>> = _back
    /**
     * Exposes the mutable backing field, so code outside the view model can raise a back event
     * itself; the other mutable getters below work the same way.
     */
    val mutableBack get() = _back

    private val _paywall = MutableLiveData<Event<Unit>>()
    val paywall: LiveData<Event<Unit>> = _paywall
    val mutablePaywall get() = _paywall

    private val _unauthorized = MutableLiveData<Event<Unit>>()
    val unauthorized: LiveData<Event<Unit>> = _unauthorized
    val mutableUnauthorized get() = _unauthorized

    private val _retry = MutableLiveData<Event<Unit>>()
    val retry: LiveData<Event<Unit>> = _retry
    val mutableRetry get() = _retry

    private val _toastMsg = MutableLiveData<Event<String>>()

    private val _close = MutableLiveData<Event<Unit>>()
    val close: LiveData<Event<Unit>> = _close

    private val _subsCampaign = MutableLiveData<CampaignItem>()
    val subsCampaign: LiveData<CampaignItem> = _subsCampaign

    private val _actionResponse = MutableLiveData<Event<CampaignActionResponse>>()
    val actionResponse: LiveData<Event<CampaignActionResponse>> = _actionResponse

    init {
        // Starts true, so the UI shows the subscribed state until the limit check or the fetch
        // sets it to false.
        _subscribed.value = true
        fetchSubscribeCampaign()
    }

    fun fetchSubscribeCampaign() {
        // A missing key reads as 0, meaning no limit. Any positive value, such as 3, sets
        // subscribed to false, fires limitReached and returns before any request.
        val cachedLimit = profileRepository.prefs.preferences.getInt("_subs_daily_limit", 0)

        // A stored daily limit means no further campaigns are fetched today
        if (cachedLimit > 0) {
            _subscribed.value = false
            _limitReached.value = Event(Unit)
            return
        }

        viewModelScope.launch {
            // viewModelScope runs on the main thread, which is what the direct value assignments
            // below require; loading uses postValue, which is delivered on a later main-loop pass.
            _loading.postValue(Event(true))
            when (val res = campaignRepository.performAction("subscribe")) {
                is ApiResult.Success -> {
                    _subscribed.value = true
                    _subsCampaign.value = res.data!!
                }
                is ApiResult.Error -> {
                    _subscribed.value = false
                    when (res.code) {
                        401 -> _unauthorized.value = Event(Unit)
                        // A 404 raises no event: subscribed is already false, so the UI is left
                        // with no new campaign and no error.
                        404 -> {
                        }
                        else -> _error.value = Event(res.throwable.message.toString())
                    }
                }
            }
            // Runs after both branches, so every load that was started is closed with a false
            // loading event.
            _loading.postValue(Event(false))
        }
    }

    /**
     * Sends the action in [body] (a multipart form of type and campaign); the answer goes to
     * actionResponse, a 401 to unauthorized and any other failure to error.
     */
    suspend fun submitAction(body: MultipartBody) {
        // Because this is a suspend function, the caller chooses the coroutine; the value
        // assignments below must run on the main thread.
        _loading.postValue(Event(true))
        when (val res = campaignRepository.submitAction(body)) {
            is ApiResult.Success -> _actionResponse.value = Event(res.data!!)
            is ApiResult.Error -> when (res.code) {
                401 -> _unauthorized.value = Event(Unit)
                else -> _error.value = Event(res.throwable.message.toString())
            }
        }
        _loading.postValue(Event(false))
    }

    /**
     * Loads the next campaign while a Google account is signed in; without one, raises
     * unauthorized.
     */
    fun checkAuthorization() {
        if (authHelper.getSignedInAccount() == null) {
            _unauthorized.value = Event(Unit)
        } else {
            fetchSubscribeCampaign()
        }
    }

    /**
     * Declared inner so it can read the view model's context.
     */
    inner class AuthHelper {
        /** The Google account signed in on this device, or null. */
        fun getSignedInAccount(): GoogleSignInAccount? = GoogleSignIn.getLastSignedInAccount(context)
    }
}
