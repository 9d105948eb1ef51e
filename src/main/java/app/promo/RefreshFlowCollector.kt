package app.promo

import app.util3.collectFlow
import kotlinx.coroutines.CoroutineScope

class RefreshFlowCollector(private val fragment: FreeCoinFragment) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Each request from the main view model reloads this screen's data once.
        collectFlow(fragment.mainViewModel.refreshRequests) {
            fragment.freeCoinViewModel.refresh()
        }
    }
}
