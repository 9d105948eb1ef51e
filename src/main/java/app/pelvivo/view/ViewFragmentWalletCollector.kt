/*
 * Collects campaign results for the fragment's view lifetime. A success binds the campaign data,
 * an error passes its error to showError, and loading does nothing.
 */
package app.pelvivo.view

import androidx.lifecycle.lifecycleScope
import common.Resource
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun collectCampaign(fragment: ViewFragment) = fragment.viewLifecycleOwner.lifecycleScope.launch {
    // collectLatest drops any unfinished handling of an older emission when a new one arrives.
    fragment.viewModel.campaignFlow.collectLatest {
        when (it) {
            is Resource.Loading -> {
                // nothing to do while loading
            }

            is Resource.Success -> fragment.bindCampaign(it.data)
            is Resource.Error -> {
                fragment.showError(it.error)
            }
        }
    }
}
