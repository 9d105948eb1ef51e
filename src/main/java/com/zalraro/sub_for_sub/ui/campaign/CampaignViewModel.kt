/*
 * Holds the campaign list screen state. When the ViewModel is created it loads the campaigns
 * through the repository, but only if an auth token is stored, and publishes loading, list,
 * unauthorized and error states as observable holders. Campaign pricing is worked out on demand
 * from string prices kept in shared preferences, with hard-coded fallbacks, so cost and per-action
 * earnings follow whatever values were last saved there. A 401 failure goes to a one-shot event
 * instead of the error state.
 */
package com.zalraro.sub_for_sub.ui.campaign

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.ErrorEntity
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import prefs.SharedPrefs
import app.data.repository.CampaignRepository
import app.data.repository.ErrorMapper
import campaign.usecase.ErrorDialogMapper
import app.util3.readOnly

class CampaignViewModel(
    val campaignRepository: CampaignRepository,
    private val sharedPrefs: SharedPrefs,
    private val errorHandler: ErrorMapper,
    val errorDialogMapper : ErrorDialogMapper
) : ViewModel() {

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    /**
     * Same object as _isLoading but typed as mutable, so a write through it reaches isLoading
     * observers.
     */
    val loadingFlag = _isLoading

    private val _errorFlow = MutableStateFlow<ErrorEntity?>(null)
    val errorState = _errorFlow.readOnly()
    val mutableErrorState = _errorFlow

    private val _messageFlow = MutableLiveData<ConsumableEvent<String>>()
    val messageState: LiveData<ConsumableEvent<String>> = _messageFlow
    val messageFlow = _messageFlow

    private val _campaigns = MutableLiveData<List<CampaignItem>>()
    val campaigns: LiveData<List<CampaignItem>> = _campaigns

    private val _unauthorizedError = MutableLiveData<ConsumableEvent<Unit>>()
    val unauthorizedState: LiveData<ConsumableEvent<Unit>> = _unauthorizedError
    val unauthorizedFlow = _unauthorizedError

    init {
        // Runs during construction, so the list load starts as soon as the ViewModel exists.
        fetchCampaignList()
    }

    // Returns the total cost of the campaign and the amount earned for a single completed action.
    fun calculateCampaignCosts(campaignData: CampaignItem): Pair<Long, Long> {
        // Each price is stored as a string and parsed on every call. A missing key falls back to
        // the literal, while a stored value that does not parse throws NumberFormatException.
        val SUBS_UNIT_PRICE =
            (sharedPrefs.prefs.getString("SUBS_UNIT_PRICE", null) ?: "1.0").toFloat()
        val COMMENT_UNIT_PRICE =
            (sharedPrefs.prefs.getString("COMMENT_UNIT_PRICE", null) ?: "1.0").toFloat()
        val VIEW_UNIT_PRICE =
            (sharedPrefs.prefs.getString("VIEW_UNIT_PRICE", null) ?: "1.0").toFloat()
        val LIKE_UNIT_PRICE =
            (sharedPrefs.prefs.getString("LIKE_UNIT_PRICE", null) ?: "1.0").toFloat()
        val LIKE_COST =
            (sharedPrefs.prefs.getString("LIKE_COST", null) ?: "150.0").toFloat()
        val SUBSCRIPTION_COST =
            (sharedPrefs.prefs.getString("SUBSCRIPTION_COST", null) ?: "240.0").toFloat()
        val COMMENT_COST =
            (sharedPrefs.prefs.getString("COMMENT_COST", null) ?: "240.0").toFloat()
        val VIP_DISCOUNT =
            (sharedPrefs.prefs.getString("VIP_DISCOUNT_PERCENTAGE", null) ?: "15.0").toDouble()
        val SUBS_SYSTEM_REVENUE =
            (sharedPrefs.prefs.getString("SUBS_SYSTEM_REVENUE", null) ?: "40.0").toFloat()
        val COMMENT_SYSTEM_REVENUE =
            (sharedPrefs.prefs.getString("SUBS_SYSTEM_REVENUE", null) ?: "40.0").toFloat()
        val VIEW_SYSTEM_REVENUE =
            (sharedPrefs.prefs.getString("VIEW_SYSTEM_REVENUE", null) ?: "20.0").toFloat()
        val LIKE_SYSTEM_REVENUE =
            (sharedPrefs.prefs.getString("LIKE_SYSTEM_REVENUE", null) ?: "30.0").toFloat()


        // All three stay 0 when the type matches no branch, so an unknown type yields Pair(0, 0).
        var costForUser = 0
        var earningsForUser = 0
        var revenueForUser = 0

        when (campaignData.type) {
            "subscribe" -> {
                // Cost per subscriber is watch time priced per unit plus the subscription price.
                // With defaults, viewDuration 30 and 10 subscribes give (30 + 240) * 10 = 2700,
                // truncated by toInt.
                costForUser =
                    (((campaignData.viewDuration * VIEW_UNIT_PRICE) + (SUBSCRIPTION_COST * SUBS_UNIT_PRICE)) * campaignData.subscribes).toInt()
                // Discount amount from the VIP_DISCOUNT percentage: 2700 * 15 / 100 = 405. It is
                // subtracted later only if the subscription check passes.
                revenueForUser = (costForUser * VIP_DISCOUNT / 100).toInt()
                // Earnings are for one action and are not multiplied by the count. The platform's
                // percentage share is removed from each part, so with defaults 0.6 * 240 + 0.8 *
                // 30 = 168. SUBS_UNIT_PRICE is not applied here.
                earningsForUser =
                    (((100f - SUBS_SYSTEM_REVENUE) / 100f) * (SUBSCRIPTION_COST) + ((100f - VIEW_SYSTEM_REVENUE) / 100f) * (campaignData.viewDuration * VIEW_UNIT_PRICE)).toInt()
            }

            "comment" -> {
                costForUser =
                    (((campaignData.viewDuration * VIEW_UNIT_PRICE) + (COMMENT_COST * COMMENT_UNIT_PRICE)) * campaignData.comments).toInt()
                revenueForUser = (costForUser * VIP_DISCOUNT / 100).toInt()
                earningsForUser =
                    (((100f - COMMENT_SYSTEM_REVENUE) / 100f) * (COMMENT_COST) + ((100f - VIEW_SYSTEM_REVENUE) / 100f) * (campaignData.viewDuration * VIEW_UNIT_PRICE)).toInt()
            }

            "view" -> {
                // Views have no fixed per-action price, so cost is just watch time times view
                // count, for example 30 * 100 views = 3000 at unit price 1.
                costForUser = (campaignData.viewDuration * campaignData.views * VIEW_UNIT_PRICE).toInt()
                revenueForUser = (costForUser * VIP_DISCOUNT / 100).toInt()
                earningsForUser =
                    (((100f - VIEW_SYSTEM_REVENUE) / 100f) * (campaignData.viewDuration * VIEW_UNIT_PRICE)).toInt()
            }

            "like" -> {
                costForUser =
                    (((campaignData.viewDuration * VIEW_UNIT_PRICE) + (LIKE_COST * LIKE_UNIT_PRICE)) * campaignData.likes).toInt()
                revenueForUser = (costForUser * VIP_DISCOUNT / 100).toInt()
                // With defaults and viewDuration 30 this gives 0.7 * 150 + 0.8 * 30 = 129.
                earningsForUser =
                    (((100f - LIKE_SYSTEM_REVENUE) / 100f) * LIKE_COST + ((100f - VIEW_SYSTEM_REVENUE) / 100f) * (campaignData.viewDuration * VIEW_UNIT_PRICE)).toInt()
            }
        }

        // Only a true result applies the discount, so 2700 becomes 2295 in the example above.
        if (sharedPrefs.getCheckSubscription() == true) {
            costForUser = (costForUser - revenueForUser)
        }

        // Widened to Long only after the Int arithmetic, so the intermediate values keep the Int
        // range.
        return Pair(costForUser.toLong(), earningsForUser.toLong())
    }

    fun fetchCampaignList() {
        // Without a stored token nothing is requested, and the list keeps its previous value.
        if (sharedPrefs.getAuthToken() == null) {
            _isLoading.value = false
            return
        }
        _isLoading.value = true
        viewModelScope.launch {
            // The repository call suspends inside viewModelScope, whose handlers resume on the
            // main dispatcher, which is why .value can be set directly.
            when (val result = campaignRepository.getCampaignList()) {
                is ApiResult.Success -> {
                    _campaigns.value = result.data
                    _isLoading.value = false
                }

                ApiResult.Loading -> {}
                is ApiResult.Failure -> {
                    _isLoading.value = false
                    // A 401 raises a one-shot unauthorized event instead of an error entity, so
                    // the screen reacts once per failure.
                    if (result.code == 401) {
                        _unauthorizedError.value = ConsumableEvent(Unit)
                    } else {
                        _errorFlow.value = errorHandler.toErrorEntity(result.exception)
                    }
                }
            }
            // Clears loading after every branch, including Loading, which sets nothing itself.
            _isLoading.postValue(false)
        }
    }
}
