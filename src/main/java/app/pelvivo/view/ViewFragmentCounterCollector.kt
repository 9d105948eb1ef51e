/*
 * Shows each counter value from the view model in the counter text while the fragment's view
 * exists.
 */
package app.pelvivo.view

import androidx.lifecycle.lifecycleScope
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun collectCounter(fragment: ViewFragment) {
    fragment.viewLifecycleOwner.lifecycleScope.launch {
        fragment.viewModel.counterFlow.collectLatest { ms ->
            if (ms == null) return@collectLatest
            // Negative values are clamped, so -3 shows as 0.
            val seconds = maxOf(ms, 0)
            fragment.binding.counterLayout.tvCounter.text = "$seconds"
        }
    }
}
