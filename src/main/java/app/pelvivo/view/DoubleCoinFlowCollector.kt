package app.pelvivo.view

import app.util3.collectFlow
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment

// Forwards the view model's loading state to the main view model's loading state.

class DoubleCoinFlowCollector(private val fragment : ViewFragment) {

    internal suspend fun invoke(){
        // Each loading value overwrites the shared main loading state, so the last emission wins.
        fragment.viewModel.loadingFlow.collectFlow { loading ->
           fragment.mainViewModel.loading.value = loading
        }
    }
}
