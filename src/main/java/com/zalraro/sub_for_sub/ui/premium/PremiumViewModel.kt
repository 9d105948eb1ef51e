/*
 * Backs the premium screen: creation calls fetchUserInfoCoroutine only when an auth token is
 * stored, and always starts collecting the premium product flow. Each emitted ViewState replaces
 * productsState, which starts as EmptyState and is read by screens through premiumListState; the
 * user, error and event holders are public and are not written in this class.
 */
package com.zalraro.sub_for_sub.ui.premium

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.ProfileRepository
import app.ui.flow.ConsumableEvent
import app.ui.flow.ViewState
import app.usecase.billing.PremiumProductUseCase
import premium.fetchUserInfoCoroutine
import prefs.SharedPrefs
import com.zalraro.sub_for_sub.data.model.PremiumProductData
import com.zalraro.sub_for_sub.data.model.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PremiumViewModel(
    val profileRepository: ProfileRepository,
    private val sharedPref: SharedPrefs,
    private val productRepository: PremiumProductUseCase,
) : ViewModel() {

    val mutableUser = MutableLiveData<User>()
    val user: LiveData<User> get() = mutableUser

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = mutableLoading

    val productsState = MutableStateFlow<ViewState<List<PremiumProductData>>>(
        ViewState.EmptyState()
    )
    val premiumListState = productsState.asStateFlow()

    val mutableError = MutableLiveData<ConsumableEvent<String>>()
    val error: LiveData<ConsumableEvent<String>> get() = mutableError

    val mutableEvent = MutableLiveData<ConsumableEvent<Unit>>()

    init {
        if (sharedPref.authToken != null) {
            viewModelScope.launch {
                fetchUserInfoCoroutine()
            }
        }
        // Runs whether or not a token exists, and does not wait for the user fetch launched above.
        refreshStatus()
    }

    fun refreshStatus() {
        val productFlow = productRepository.invoke()
        // Each call adds another collector in viewModelScope; collectors started by earlier calls
        // are not cancelled here.
        viewModelScope.launch {
            productFlow.collect{
                productsState.value = it
                // Loading is only ever cleared in this class, on every emission, and is never set
                // to true here.
                mutableLoading.value = false
            }
        }
    }


}
