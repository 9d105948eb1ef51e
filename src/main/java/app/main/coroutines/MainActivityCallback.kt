/*
 * Passes the premium dialog's product updates on to the main activity.
 */
package app.main.coroutines

import com.android.billingclient.api.BillingFlowParams
import app.dialog.PremiumFragment
import com.zalraro.sub_for_sub.ui.main.MainActivity

class MainActivityCallback(private val activity: MainActivity): PremiumFragment.ProductListener {

    override fun onProductsUpdated(skuList: List<BillingFlowParams.ProductDetailsParams>?) {
        activity.handleProducts(skuList)
    }

    override fun onDismiss() {
        // On dismissal the premium dialog is shown again unless the stored subscription check is
        // true.
        if (!activity.prefsHelper.getCheckSubscription()) {
            activity.showPremiumDialog()
        }
    }
}
