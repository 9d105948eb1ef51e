/*
 * Suspends while collecting the subscribe view model's error flow, and shows each error on the
 * fragment.
 */
package app.pelvivo.subscribe

import app.util3.collectFlow
import com.zalraro.sub_for_sub.data.model.ErrorEntity

class ErrorFlowCollector(private val fragment: SubscribeFragment) {

    suspend fun collect() {
        // Null values are skipped. For a real error, the other view model's errorEvent is cleared
        // first.
        collectFlow(fragment.subscribeViewModel.errorFlow) { errorEntity: ErrorEntity? ->
            errorEntity?.let { error ->
                fragment.pelviVoViewModel.errorEvent.value = null
                fragment.showErrorState(error)
            }
        }
    }
}
