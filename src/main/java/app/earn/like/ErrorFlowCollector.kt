/*
 * Collects the like view model's error flow; each non-null error first clears the other view
 * model's error state, then is shown.
 */
package app.earn.like

import app.util3.collectFlow

class ErrorFlowCollector(private val fragment: PelviVoFragment2) {

    suspend fun collectErrorFlow() {
        fragment.likeViewModel.errorFlow.collectFlow { value ->
            if (value != null) {
                fragment.pelviVoViewModel.errorState.value = null
                fragment.showError(value)
            }
        }
    }
}
