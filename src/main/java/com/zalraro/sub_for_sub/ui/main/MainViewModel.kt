/*
 * Holds the main screen's state and one-off events, fed by the profile and billing repositories
 * and by the helpers in app/main/coroutines, which reach the private streams through the accessor
 * properties near the end. Lasting state sits in LiveData and StateFlow fields. One-time signals
 * travel either as ConsumableEvent values in LiveData or as elements of rendezvous channels
 * exposed through receiveAsFlow. All work started here runs in viewModelScope, so it is cancelled
 * when the view model is cleared.
 */
package com.zalraro.sub_for_sub.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import com.zalraro.sub_for_sub.data.model.User
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.boost2.ClaimedBonusData
import app.boost2.LoginData
import app.boost2.SnackBarData
import app.boost2.TransactionData
import app.data.repository.BillingRepository
import app.data.repository.ProfileRepository
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import app.ui.flow.ViewState
import app.usecase.billing.ClaimableTransactionUseCase
import app.main.coroutines.fetchManagedProductsCoroutine
import app.main.coroutines.queryProductBySku

/**
 * The three dependencies are public vals, so any holder of this view model, including the helper
 * it passes itself to in init, can read them.
 */
class MainViewModel(
    val profileRepository: ProfileRepository,
    val billingRepository: BillingRepository,
    val claimableTransactionUseCase: ClaimableTransactionUseCase
) : ViewModel() {
    /**
     * Both are public MutableLiveData, so any holder can write them; userInfo is filled by
     * fetchUserInfo through postValue and by setUser through a direct assignment.
     */
    val loading = MutableLiveData<Boolean>()
    val userInfo = MutableLiveData<User>()
    // Error message uses ConsumableEvent for one-time display semantics
    private val _errorMessage = MutableLiveData<ConsumableEvent<String>>()
    val errorMessageLive: LiveData<ConsumableEvent<String>> = _errorMessage
    private val _toastMessage = MutableLiveData<ConsumableEvent<String>>()
    val toastMessageLive: LiveData<ConsumableEvent<String>> = _toastMessage
    val pendingMessage: LiveData<ConsumableEvent<String>> = MutableLiveData()
    // Unauthorized (401) events should be consumed once
    private val _unauthorizedEvent = MutableLiveData<ConsumableEvent<Unit>>()
    val unauthorizedEventLive: LiveData<ConsumableEvent<Unit>> = _unauthorizedEvent
    private val _productList = MutableLiveData<ConsumableEvent<List<Product>>>()
    val productListLive: LiveData<ConsumableEvent<List<Product>>> = _productList
    private val _skuListResult = MutableLiveData<ConsumableEvent<List<SKUDataContainer>>>()
    val skuListResultLive: LiveData<ConsumableEvent<List<SKUDataContainer>>> = _skuListResult
    private val _secondarySkuList = MutableLiveData<ConsumableEvent<List<SKUDataContainer>>>()
    val secondarySkuListLive: LiveData<ConsumableEvent<List<SKUDataContainer>>> = _secondarySkuList
    private val _selectedSku = MutableLiveData<ConsumableEvent<SKUDataContainer>>()
    val selectedSkuLive: LiveData<ConsumableEvent<SKUDataContainer>> = _selectedSku
    private val _purchaseResult = MutableLiveData<ConsumableEvent<Pair<User, Purchase>>>()
    val purchaseResultLive: LiveData<ConsumableEvent<Pair<User, Purchase>>> = _purchaseResult
    private val _reserved = MutableLiveData<Any>()
    private val _notificationProduct = MutableLiveData<ConsumableEvent<Product>>()
    val notificationProductLive: LiveData<ConsumableEvent<Product>> = _notificationProduct
    private val _premiumProduct = MutableLiveData<ConsumableEvent<Product>>()
    val premiumProductLive: LiveData<ConsumableEvent<Product>> = _premiumProduct
    private val _productPurchaseResult = MutableLiveData<ConsumableEvent<Pair<Product, ProductDetails>>>()
    val productPurchaseResultLive: LiveData<ConsumableEvent<Pair<Product, ProductDetails>>> = _productPurchaseResult
    private val _loginRequired = MutableLiveData<ConsumableEvent<Unit>>()
    val loginRequiredLive: LiveData<ConsumableEvent<Unit>> = _loginRequired
    private val _skuDataList = MutableLiveData<List<SKUDataContainer>>()
    val skuDataListLive: LiveData<List<SKUDataContainer>> = _skuDataList
    
    /**
     * Each Channel is created without a capacity, so it is a rendezvous channel: a send suspends
     * until a collector takes the element, and receiveAsFlow hands every element to exactly one
     * collector, even when several collect.
     */
    private val _campaignStartTimer = Channel<Unit>()
    val campaignStartFlow: Flow<Unit> = _campaignStartTimer.receiveAsFlow()
    private val _campaignEndTimer = Channel<Unit>()
    val campaignEndFlow: Flow<Unit> = _campaignEndTimer.receiveAsFlow()
    private val _loginDialog = Channel<LoginData>()
    val loginDialogFlow: Flow<LoginData> = _loginDialog.receiveAsFlow()
    private val _refreshing = Channel<Unit>()
    val refreshFlow: Flow<Unit> = _refreshing.receiveAsFlow()
    private val _logout = Channel<Unit>()
    val logoutFlow: Flow<Unit> = _logout.receiveAsFlow()
    private val _sync = Channel<Unit>()
    val syncFlow: Flow<Unit> = _sync.receiveAsFlow()
    private val _claimedBonus = Channel<ViewState<ClaimedBonusData>>()
    val claimedBonusFlow: Flow<ViewState<ClaimedBonusData>> = _claimedBonus.receiveAsFlow()
    private val _snackBar = Channel<ViewState<SnackBarData>>()
    val snackBarFlow: Flow<ViewState<SnackBarData>> = _snackBar.receiveAsFlow()

    /**
     * Starts as EmptyState; as a StateFlow it keeps only the latest value and gives it to each new
     * collector at once.
     */
    private val _transactionState = MutableStateFlow<ViewState<List<TransactionData>>>(ViewState.EmptyState())
    val transactionStateObservable: StateFlow<ViewState<List<TransactionData>>> = _transactionState.asStateFlow()
    /**
     * Null means no dismissal has been requested yet.
     */
    private val _requestDismiss = MutableStateFlow<Unit?>(null)
    val dismissStateObservable: StateFlow<Unit?> = _requestDismiss.asStateFlow()

    init {
        // Only load initial data when a session is already stored
        val existingToken = profileRepository.getSavedToken()
        // Without a saved token no product fetch starts; LoginFlowCollector loads the products
        // after the login dialog's sign-in.
        if (existingToken != null) {
            // The whole view model is handed to the helper, which then works through its public
            // members and accessors.
            viewModelScope.launch {
                fetchManagedProductsCoroutine(this@MainViewModel)
            }
        }
    }

    fun fetchProductBySku(sku: String, source: String) {
        viewModelScope.launch {
            // The query runs on Dispatchers.IO, and withContext resumes on viewModelScope's main
            // dispatcher afterwards, which is why the success branch may assign value directly.
            when (val result = withContext(Dispatchers.IO) { queryProductBySku(billingRepository, sku) }) {
                is ApiResult.Success -> {
                    // Only the sources "notification" and "premium_pack" are routed; any other
                    // source drops a successful result without raising an event.
                    when (source) {
                        "notification" -> _notificationProduct.value = ConsumableEvent(result.data)
                        "premium_pack" -> _premiumProduct.value = ConsumableEvent(result.data)
                    }
                }
                is ApiResult.Failure -> {
                    // For example, code 401 raises the unauthorized event, 404 stays silent and
                    // 500 posts the exception message; when the exception or its message is null,
                    // the posted text is "null" because toString is called on a nullable value.
                    when (result.code) {
                        401 -> _unauthorizedEvent.postValue(ConsumableEvent(Unit))
                        404 -> {} // no product with that SKU: ignored
                        else -> _errorMessage.postValue(ConsumableEvent(result.exception?.message.toString()))
                    }
                }
                else -> {}
            }
        }
    }

    fun fetchUserInfo() {
        viewModelScope.launch {
            // Called without withContext, unlike fetchProductBySku, so the call starts on
            // viewModelScope's main dispatcher; the failure handling matches fetchProductBySku.
            when (val result = profileRepository.fetchUserInfo()) {
                is ApiResult.Success -> {
                    val theUser = result.data
                    userInfo.postValue(theUser)
                }
                is ApiResult.Failure -> {
                    when (result.code) {
                        401 -> _unauthorizedEvent.postValue(ConsumableEvent(Unit))
                        404 -> {}
                        else -> _errorMessage.postValue(ConsumableEvent(result.exception?.message.toString()))
                    }
                }
                else -> {}
            }
        }
    }

    fun selectSku(container: SKUDataContainer) {
        // Like every setter here that assigns value, this must run on the main thread, because
        // LiveData's setValue throws on any other thread.
        _selectedSku.value = ConsumableEvent(container)
    }

    fun notifyClaimedBonus(data: ClaimedBonusData) {
        viewModelScope.launch {
            // The send suspends until a collector of claimedBonusFlow receives it; launching keeps
            // the caller from waiting, and clearing the view model cancels an undelivered send.
            _claimedBonus.send(ViewState.ContentState(data))
        }
    }

    fun notifyUnauthorized() {
        _unauthorizedEvent.value = ConsumableEvent(Unit)
    }

    fun setSkuDataList(list: List<SKUDataContainer>) {
        _skuDataList.value = list
    }

    fun requestLogin() {
        _loginRequired.value = ConsumableEvent(Unit)
    }

    fun showLoginDialog(data: LoginData) {
        viewModelScope.launch {
            _loginDialog.send(data)
        }
    }

    fun showErrorMessage(message: String) {
        _errorMessage.value = ConsumableEvent(message)
    }

    fun showSnackBar(data: SnackBarData) {
        viewModelScope.launch {
            _snackBar.send(ViewState.ContentState(data))
        }
    }

    fun updateCampaign() {
        viewModelScope.launch {
            _campaignStartTimer.send(Unit)
            // Both sends run in order in one coroutine, so the end signal is offered only after a
            // collector of campaignStartFlow has taken the start signal; while none collects it,
            // the end signal stays pending.
            _campaignEndTimer.send(Unit)
        }
    }

    // List type 1 goes to the primary SKU list, any other to the secondary one
    fun setSkuList(listType: Int, list: List<SKUDataContainer>) {
        // For example, listType 1 fills skuListResultLive, while 0, 2 or -1 all fill
        // secondarySkuListLive.
        if ( listType == 1) {
            _skuListResult.value = ConsumableEvent(list)
        } else {
            _secondarySkuList.value = ConsumableEvent(list)
        }
    }

    fun setUser(user: User) {
        userInfo.value = user
    }

    // The names the view-model parts in app/main/coroutines use for the streams above. A validated
    // subscription and its failure go to the same events as a product purchase.
    val unauthorizedEvent get() = _unauthorizedEvent
    val errorMessage get() = _errorMessage
    /**
     * Same object as errorMessage, so a message posted as a billing result reaches
     * errorMessageLive observers.
     */
    val billingResult get() = _errorMessage
    val productList get() = _productList
    val purchaseResult get() = _purchaseResult
    val purchaseValidated get() = _purchaseResult
    /**
     * Writes to this MutableStateFlow are seen by collectors of transactionStateObservable.
     */
    val transactionState get() = _transactionState
    val refreshChannel get() = _refreshing
    val syncChannel get() = _sync
    val logoutChannel get() = _logout
    val toastMessage get() = _toastMessage
    val purchaseEvent get() = _productPurchaseResult
    val skuDataList get() = _skuDataList

    /**
     * Every SEE_NEXT_CLICK_COUNT-th Next of an earn tab asks for an interstitial ad; the host screen
     * collects interstitialFlow. A request nobody collects is dropped.
     */
    private val _interstitial = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    /**
     * Exposed as a plain Flow so collectors can only receive, not emit.
     */
    val interstitialFlow: Flow<Unit> = _interstitial

    fun showInterstitial() {
        // tryEmit never suspends: with a collector present, one request waits in the single buffer
        // slot, and a second request made while that slot is still full is dropped.
        _interstitial.tryEmit(Unit)
    }
}
