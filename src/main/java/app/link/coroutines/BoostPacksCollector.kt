/*
 * Collects the link screen view model's boost packs flow for as long as invoke stays suspended,
 * and hands each state to a BoostPacksHandler that fills the screen's boost adapter. Only content
 * states change the adapter: it receives a new list and is told to redraw in full.
 */
package app.link.coroutines

import app.boost2.BoostData
import app.ui.flow.ViewState
import app.util3.collectFlow
import com.zalraro.sub_for_sub.ui.link.LinkActivity
import java.util.Comparator

class BoostPacksCollector(private val activity: LinkActivity) {
    suspend operator fun invoke() {
        // A new handler bound to this activity is created on each invoke.
        activity.apply { viewModel().boostPacks.collectFlow(BoostPacksHandler(this)::emit) }
    }

    class BoostPacksHandler(private val activity: LinkActivity) {
        suspend fun emit(state: ViewState<*>) {
            // Empty and error states leave the current list as it is.
            when(state) {
                is ViewState.EmptyState -> {}
                is ViewState.ContentState<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val data: List<BoostData> = state.value as List<BoostData>? ?: return
                    // Picks the three lowest-currency packs, then orders only those by quantity;
                    // with fewer than three, all are shown.
                    val boosts = data
                        .sortedWith(CurrencyComparator())
                        .take(3)
                        .sortedWith(QuantityComparator())
                    // Example: packs with currencies 1, 2, 3, 4 and quantities 40, 10, 30, 5 keep
                    // the first three and show them in the order 10, 30, 40. The currency-4 pack
                    // is dropped even though its quantity is smallest.
                    activity.boostAdapter().apply {
                        boostPacks = boosts
                        // The whole list is replaced, so every row is refreshed rather than
                        // individual items.
                        notifyDataSetChanged()
                    }
                }
                is ViewState.ErrorState -> {}
            }
        }

        private class CurrencyComparator : Comparator<BoostData> {
            override fun compare(a: BoostData, b: BoostData): Int {
                // compareValues orders by the natural order of currency.
                return compareValues(a.currency, b.currency)
            }
        }

        private class QuantityComparator : Comparator<BoostData> {
            override fun compare(a: BoostData, b: BoostData): Int {
                return compareValues(a.quantity, b.quantity)
            }
        }
    }
}
