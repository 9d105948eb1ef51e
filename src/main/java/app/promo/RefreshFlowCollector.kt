package app.promo

import app.util3.collectFlow
import kotlinx.coroutines.CoroutineScope

class RefreshFlowCollector(private val fragment: FreeCoinFragment) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Each request from the main view model to update the cross-promotions (sent after a
        // login) reloads this screen's data once.
        fragment.mainViewModel.logoutFlow.collectFlow {
            fragment.freeCoinViewModel.refresh()
        }
    }
}
