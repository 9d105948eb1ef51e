/*
 * Collects snackbar view states for the main activity. Content carrying the sign-out marker
 * message signs the user out of Google, and any other content is shown as a snackbar. Error and
 * empty states do nothing.
 */
package app.main.coroutines

import app.ui.flow.ViewState
import app.util.signOutGoogle
import app.util3.collectFlow
import com.zalraro.sub_for_sub.ui.main.MainActivity

suspend fun MainActivity.signOutFlowCoroutine() {
    viewModel.snackBarFlow.collectFlow {
        when (it) {
            is ViewState.ContentState -> {
                it.value?.let { data ->
                    // This message is a sign-out request rather than text to show
                    if (data.message == "Perform Sign Out") {
                        signOutGoogle()
                    } else {
                        showSnackBar(data)
                    }
                }
            }
            is ViewState.ErrorState -> {}
            is ViewState.EmptyState -> {}
        }
    }
}
