/*
 * When invoked with a flow collector, marks the view model as loading by setting its _loading
 * value to true.
 */
package app.pelvivo.view

import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewViewModel
import kotlinx.coroutines.flow.FlowCollector

class SubmitAdActionCoroutine(private val viewModel : ViewViewModel) {

       internal  suspend operator fun invoke(collector: FlowCollector<*>){
        viewModel._loading.value =  true
        }
}
