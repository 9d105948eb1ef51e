/*
 * Loads the free-coin screen's promoted apps into a state flow and claims bonuses, passing each
 * claim result through a channel. Every list that arrives, from a load or from a removal, is
 * filtered by the set of removed application ids, so a paid app stays hidden across reloads for
 * the life of this view model.
 */
package com.zalraro.sub_for_sub.ui.free_coin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.boost2.ClaimedBonusData
import app.boost2.CrossPromotionData
import app.domain.claimbonus.ClaimBonusUseCase
import app.domain.crosspromotion.CrossPromotionUseCase
import app.resource.Resource
import app.ui.flow.ViewState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import types.BonusCategory

/**
 * Holds the promoted apps of the free-coin screen and claims its bonuses.
 */
class FreeCoinViewModel(
    private val crossPromotionUseCase: CrossPromotionUseCase,
    private val claimBonusUseCase: ClaimBonusUseCase
) : ViewModel() {

    /**
     * Starts as EmptyState; every load replaces it with the list or an error.
     */
    private val hotAppsState =
        MutableStateFlow<ViewState<List<CrossPromotionData>>>(ViewState.EmptyState())
    val hotApps = hotAppsState.asStateFlow()

    /**
     * Rendezvous channel: each claimed bonus goes to one collector, once.
     */
    private val claimedChannel = Channel<ViewState<ClaimedBonusData>>()
    val claimed = claimedChannel.receiveAsFlow()

    // Apps whose install bonus was paid; they stay off the list when a reload lands after the claim.
    private val removedApps = mutableSetOf<String>()

    init {
        refresh()
    }

    fun refresh() {
        // Each result of the use case replaces the state. The collection runs in viewModelScope
        // and ends when the view model is cleared.
        crossPromotionUseCase().onEach { hotAppsState.value = it.withoutRemoved() }.launchIn(viewModelScope)
    }

    fun refreshData() = refresh()

    fun claimBonus(category: BonusCategory) {
        // send suspends until a collector takes the value, so this collection waits while nothing
        // collects `claimed`. Results other than Success and Error send nothing.
        claimBonusUseCase(category).onEach {
            if (it is Resource.Success) claimedChannel.send(ViewState.ContentState(it.data))
            if (it is Resource.Error) claimedChannel.send(ViewState.ErrorState(it.error.toString()))
        }.launchIn(viewModelScope)
    }

    fun loadAd(category: BonusCategory) = claimBonus(category)

    // Drops the app from the shown list without a reload.
    fun removeApp(applicationId: String) {
        removedApps += applicationId
        // Reapplies the filter to the current state at once; a state holding no list is left as it
        // is.
        hotAppsState.value = hotAppsState.value.withoutRemoved()
    }

    /**
     * A state with a list becomes a ContentState of the apps not in removedApps, whatever kind of
     * state it was. For example, removing "b" from [a, b, c] gives [a, c]. A state whose value is
     * null is returned unchanged.
     */
    private fun ViewState<List<CrossPromotionData>>.withoutRemoved() =
        value?.let { apps -> ViewState.ContentState(apps.filter { it.applicationId !in removedApps }) } ?: this
}
