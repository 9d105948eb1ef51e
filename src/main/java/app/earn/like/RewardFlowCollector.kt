package app.earn.like

import app.util3.collectFlow

class RewardFlowCollector(private val fragment: LikeFragment) {

    suspend fun collectRewardFlow() {
        fragment.pelviVoViewModel.errorFlow.collectFlow { value ->
            if (value != null) {
                fragment.pelviVoViewModel.loadingState.i(null)
                fragment.showError(value)
            }
        }
    }
}
