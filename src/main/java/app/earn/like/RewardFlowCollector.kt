/*
 * Watches the pelviVo view model's error state; a non-null value is reset to null before the
 * fragment shows it.
 */
package app.earn.like

import app.util3.collectFlow

class RewardFlowCollector(private val fragment: PelviVoFragment2) {

    suspend fun collectRewardFlow() {
        fragment.pelviVoViewModel.errorState.collectFlow { value ->
            if (value != null) {
                fragment.pelviVoViewModel.errorState.value = null
                fragment.showError(value)
            }
        }
    }
}
