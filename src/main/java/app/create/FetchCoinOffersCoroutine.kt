/*
 * Stores a fetched coin-offer view state in the view model's coinList holder.
 */
package app.create

import app.boost2.CoinOfferData
import app.ui.flow.ViewState
import com.zalraro.sub_for_sub.ui.create.CreateViewModel

internal suspend fun CreateViewModel.fetchCoinOffersCoroutine(state: ViewState<List<CoinOfferData>>) {
    coinList.value = state
}
