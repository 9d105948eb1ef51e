package billing

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails

/**
 * What BillingService reports to the activity that created it. Calls may come from a background
 * thread.
 */
interface BillingListener {
    fun showSuccess(message: String)
    fun showError(message: String)
    fun showPending(message: String)

    /** The details of the queried products of one type (BillingClient.ProductType). */
    fun onProductDetails(productDetailsList: List<ProductDetails>, productType: String)

    /** A paid purchase that still has to be validated by the backend and then acknowledged or consumed. */
    fun onUnacknowledgedPurchase(purchase: Purchase)

    /** An owned purchase that is already acknowledged. */
    fun onPurchased(productId: String)
}
