package app.earn.like

import app.util3.collectFlow

class ErrorFlowCollector(private val fragment: LikeFragment) {

    suspend fun collectErrorFlow() {
        fragment.likeViewModel.errorFlow.collectFlow { value ->
            if (value != null) {
                fragment.pelviVoViewModel.loadingState.i(null)
                fragment.showError(value)
            }
        }
    }
}
