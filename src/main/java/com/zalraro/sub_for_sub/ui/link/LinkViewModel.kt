/*
 * Backs the link screen: on creation it loads the user profile, the campaign history and the
 * products, and later runs the video link use case on request. Results reach the UI through
 * LiveData for profile, campaigns, loading, errors and purchases, through channel-backed flows for
 * video results and boost claims, and through a StateFlow for boost packs. The profile and
 * campaign loads run only when ProfileRepository holds a saved token, and both turn HTTP 401 into
 * a session-expired event. Product labels come from PriceCalculator results and a tag mode read
 * from the billing preferences.
 */
package com.zalraro.sub_for_sub.ui.link

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.boost2.BoostData
import app.boost2.ClaimedBonusData
import app.data.repository.BillingRepository
import app.data.repository.ProfileRepository
import app.domain.usecase.ValidateVideoLinkUseCase
import app.link.coroutines.fetchProductsCoroutine
import app.link.coroutines.validateVideoLinkCoroutine
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import app.ui.flow.ViewState
import app.util.PriceCalculator
import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.data.model.VideoResponse
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LinkViewModel(
    val profileRepository: ProfileRepository,
    val validateVideoLinkUseCase: ValidateVideoLinkUseCase,
    val billingRepository: BillingRepository,
    val priceCalculator: PriceCalculator
) :
    ViewModel() {

    val loadingState = MutableLiveData<ConsumableEvent<Boolean>>()
    val isLoading: LiveData<ConsumableEvent<Boolean>> = loadingState
    val errorMessage = MutableLiveData<ConsumableEvent<String>>()
    val sessionExpired = MutableLiveData<ConsumableEvent<Unit>>()

    val campaigns = MutableLiveData<List<CampaignItem>>()
    /**
     * Set to null when no token is saved, so observers can tell a signed-out state from a loaded
     * profile.
     */
    val user = MutableLiveData<User?>()
    val mutablePurchaseResult = MutableLiveData<ConsumableEvent<Pair<User, Purchase>>>()
    val purchaseResult: LiveData<ConsumableEvent<Pair<User, Purchase>>> = mutablePurchaseResult
    val mutableProducts = MutableLiveData<ConsumableEvent<List<Product>>>()
    val products: LiveData<ConsumableEvent<List<Product>>> = mutableProducts

    /**
     * Default capacity is rendezvous: a send suspends until a collector takes the value, and
     * receiveAsFlow hands each value to just one collector.
     */
    val boostChannel = Channel<ViewState<ClaimedBonusData>>()
    val boostFlow = boostChannel.receiveAsFlow()
    /**
     * The StateFlow keeps the latest pack list and replays it to new collectors, starting from
     * EmptyState before any load.
     */
    val mutableBoostPacks =
        MutableStateFlow<ViewState<List<BoostData>>>(ViewState.EmptyState())
    val boostPacks = mutableBoostPacks.asStateFlow()

    val videoChannel = Channel<ViewState<VideoResponse>>()
    val videoState = videoChannel.receiveAsFlow()

    /**
     * Runs at construction; the two profile loads each launch their own coroutine, so their
     * results can arrive in either order.
     */
    init {
        fetchUserInfo()
        getCampaignList()
        fetchProducts()
    }

    // Tag mode stored by the billing side: "MORE" or "OFF".
    fun getShowTag(): String =
        if (billingRepository.preferences.sharedPreferences.getString("SHOW_TAG_IN_PURCHASE", null) == "MORE")
            "MORE"
        else
            "OFF"

    /**
     * Only the token's presence matters; its value is not passed on. Unlike getCampaignList, this
     * never raises loading, but with no token it still lowers the loading flag.
     */
    fun fetchUserInfo() {
        profileRepository.getSavedToken()?.let {
            viewModelScope.launch {
                val response = profileRepository.fetchUserInfo()
                when (response) {
                    is ApiResult.Success -> {
                        user.value = response.data
                    }

                    is ApiResult.Failure -> {
                        when (response.code) {
                            401 -> {
                                sessionExpired.value = ConsumableEvent(Unit)
                            }

                            404 -> {
                                // Not found is not reported as an error.
                            }

                            else -> {
                                // A null exception message becomes the text "null" through
                                // toString().
                                errorMessage.value =
                                    ConsumableEvent(response.exception.message.toString())
                            }
                        }
                    }

                    else -> {}
                }
            }
        } ?: run {
            loadingState.value = ConsumableEvent(false)
            user.value = null
        }
    }

    fun getCampaignList() {
        profileRepository.getSavedToken()?.let {
            // Loading is raised before the coroutine starts, and it is lowered on success and on
            // failure before the code is examined.
            loadingState.value = ConsumableEvent(true)
            viewModelScope.launch {
                val response = profileRepository.getCampaignList()

                when (response) {
                    is ApiResult.Success -> {
                        campaigns.value = response.data
                        loadingState.value = ConsumableEvent(false)
                    }

                    is ApiResult.Failure -> {
                        loadingState.value = ConsumableEvent(false)
                        when (response.code) {
                            401 -> {
                                sessionExpired.value = ConsumableEvent(Unit)
                            }

                            404 -> {
                                // Not found is not reported as an error.
                            }

                            else -> {
                                errorMessage.value =
                                    ConsumableEvent(response.exception.message.toString())
                            }
                        }
                    }

                    else -> {}
                }
            }
        } ?: run {
            loadingState.value = ConsumableEvent(false)
            // With no token an empty list is published, replacing any earlier list, so the history
            // shows no rows.
            campaigns.value = emptyList()
        }
    }

    // Percentage label for a product; in "MORE" mode it shows how much more the product
    // gives than its price would normally buy.
    fun buildDiscountLabel(product: Product): String {
        // Currency 2 (views) uses the view formulas, 4 (likes) the like ones, and any other value the
        // subscriber ones; every label ends with "% MORE" or "% OFF".
        return when (product.currency) {
            // Views: "MORE" mode uses viewDiscountInverse and "OFF" mode uses viewDiscount, both
            // fed price, quantity and view duration; the label is the result, then "% " and the
            // tag.
            2 -> {
                if (getShowTag() == "MORE") {
                    StringBuilder("").append(
                        priceCalculator.viewDiscountInverse(
                            product.price,
                            product.quantity,
                            product.viewDuration
                        )
                    ).append("% ").append(getShowTag()).toString()
                } else {
                    StringBuilder("").append(
                        priceCalculator.viewDiscount(
                            product.price,
                            product.quantity,
                            product.viewDuration
                        )
                    ).append("% ").append(getShowTag()).toString()
                }

            }

            // Likes in "MORE" mode: the price becomes a view count, that becomes the like count it
            // would normally buy, and the gain is a percentage; a normal count of 80 and a
            // quantity of 100 give (100 - 80) * 100 / 80 = 25, so "25% MORE", and a quantity of 60
            // gives "-25% MORE".
            4 -> {
                if (getShowTag() == "MORE") {
                    val totalViewCount =
                        priceCalculator.toViewCount(product.price)
                    val normalLikeCount =
                        priceCalculator.likeCount(totalViewCount, product.viewDuration)
                    val productLikeCount = product.quantity
                    val label =
                        StringBuilder("").append(((productLikeCount - normalLikeCount) * 100) / normalLikeCount)
                            .append("%")
                            .append(" ").append(getShowTag()).toString()
                    label
                } else {
                    // "OFF" mode for likes calls commentDiscount with the same three inputs.
                    StringBuilder("").append(
                        priceCalculator.commentDiscount(
                            product.price,
                            product.quantity,
                            product.viewDuration
                        )
                    ).append("% ").append(getShowTag()).toString()
                }

            }

            else -> {
                // Subscribers use the same gain formula, with subscribeCount giving the normal
                // count; a normal count of 50 and a quantity of 75 give (75 - 50) * 100 / 50 = 50,
                // so "50% MORE".
                if (getShowTag() == "MORE") {
                    val totalViewCount =
                        priceCalculator.toViewCount(product.price)
                    val normalSubCount =
                        priceCalculator.subscribeCount(totalViewCount, product.viewDuration)
                    val productSubCount = product.quantity
                    val label =
                        StringBuilder("").append(((productSubCount - normalSubCount) * 100) / normalSubCount)
                            .append("%")
                            .append(" ").append(getShowTag()).toString()
                    label
                } else {
                    StringBuilder("").append(
                        priceCalculator.subscribeDiscount(
                            product.price,
                            product.quantity,
                            product.viewDuration
                        )
                    ).append("% ").append(getShowTag()).toString()
                }

            }
        }
    }

    /**
     * Each call starts a collection that later calls do not cancel, so results of overlapping
     * loads can interleave on videoState.
     */
    fun loadVideo(id: String? = null, link: String? = null) {
        // The use case takes the link first and the id second, the reverse of this method's
        // parameters; either may be null.
        val flow = validateVideoLinkUseCase.invoke(link, id)
        // Each emitted value goes to validateVideoLinkCoroutine; launchIn ties the collection to
        // viewModelScope, so it stops when the ViewModel is cleared.
        flow.onEach { validateVideoLinkCoroutine(it) }.launchIn(viewModelScope)
    }

    private fun fetchProducts() {
        // Runs in viewModelScope, so an unfinished product load is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch {
            fetchProductsCoroutine()
        }
    }
}
