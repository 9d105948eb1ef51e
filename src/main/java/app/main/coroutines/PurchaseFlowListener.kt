package app.main.coroutines

import com.android.billingclient.api.BillingFlowParams
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.ui.main.MainActivity
import app.dialog.PremiumPackDialog
import app.boost2.LoginData
import purchase.PurchaseType

// Callback of the premium pack dialog
class PurchaseFlowListener(
    private val activity: MainActivity,
    private val product: Product
) : PremiumPackDialog.OffersCallback
{
    // offers may be null and are passed to launchPurchaseFlow unchanged.
    override fun onOffersLoaded(offers: List<BillingFlowParams.ProductDetailsParams>?) {
        val user = activity.prefsHelper.authToken
        // A null auth token counts as logged out; the product goes into LoginData so the purchase
        // can resume after login.
        if (user != null)
            MainActivity.launchPurchaseFlow(activity, offers) // Authenticated: proceed to purchase
        else
        {
            // Not authenticated: show login dialog with PREMIUM_PACK_PURCHASE type
            val data = LoginData(product, type = PurchaseType.PREMIUM_PACK_PURCHASE)
            activity.viewModel.showLoginDialog(data)
        }
    }
}
