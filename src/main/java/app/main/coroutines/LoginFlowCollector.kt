/*
 * Collects the view model's login-dialog flow; for each emitted value it stores that value on the
 * activity as pendingLoginData and shows a new LoginDialog. When that dialog is dismissed, user
 * info is fetched and three coroutines start in the view model's scope: the managed-products
 * fetch, then UpdateCampaignsJob, then UpdateCrossPromotionsJob.
 */
package app.main.coroutines

import androidx.lifecycle.viewModelScope
import app.util3.collectFlow
import com.zalraro.sub_for_sub.ui.main.MainActivity
import kotlinx.coroutines.launch
import login.dialog.LoginDialog

class LoginFlowCollector(private val activity: MainActivity) {

    suspend fun run() {
        activity.viewModel.loginDialogFlow.collectFlow { loginData ->
            activity.pendingLoginData = loginData
            // A fresh dialog is built for each emission, so each one gets its own dismiss
            // listener.
            LoginDialog().also { dialog ->
                dialog.setDismissListener(object : LoginDialog.DismissListener {
                    override fun onDismiss() {
                        activity.viewModel.fetchUserInfo()
                        // The products, which MainViewModel's init loads only with a stored token.
                        activity.viewModel.viewModelScope.launch {
                            fetchManagedProductsCoroutine(activity.viewModel)
                        }
                        // Each job gets its own launch, so a suspended channel send in one does
                        // not hold back the others.
                        activity.viewModel.viewModelScope.launch {
                            UpdateCampaignsJob(activity.viewModel).run()
                        }
                        activity.viewModel.viewModelScope.launch {
                            UpdateCrossPromotionsJob(activity.viewModel).run()
                        }
                    }
                })
            }.show(activity.supportFragmentManager, "Dialog Login")
        }
    }
}
