/*
 * Collects claim results for the fragment's view lifetime. A successful claim stores the new user
 * in the shared main view model and shows a success toast, and an error shows an error toast.
 */
package app.pelvivo.view

import androidx.lifecycle.lifecycleScope
import app.util.showToast as showToastOrDefault
import app.resource.Resource
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.ui.earn_coin.view.ViewFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun collectClaim(fragment: ViewFragment) = fragment.viewLifecycleOwner.lifecycleScope.launch {
    fragment.viewModel.userResultFlow.collectLatest {
        when (it) {
            is Resource.Loading -> {
                // nothing to do while loading
            }

            is Resource.Success -> {
                // A success whose data is null is ignored, with no user update and no toast.
                it.data?.let { newUser ->
                    fragment.mainViewModel.setUser(newUser)
                    // Context is null once the fragment is detached, and in that case the toast is
                    // skipped, but the user update above still happens.
                    fragment.context?.let { ctx ->
                        ctx.showToastOrDefault(
                            fragment.getString(R.string.msg_claimed_success)
                        )
                    }
                }
            }

            is Resource.Error -> {
                fragment.context?.let { ctx ->
                    ctx.showToastOrDefault(
                        fragment.getString(R.string.msg_claimed_error)
                    )
                }
            }
        }
    }
}
