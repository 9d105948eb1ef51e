/*
 * Callback surface from billing to the UI: three message outcomes, queried product details with
 * their product type, purchases awaiting acknowledgement, and completed purchases by id.
 * Implementers must switch threads before touching views.
 */
package billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Receives BillingService's results; implemented by the activities that create a BillingService.
 * BillingService may call it from a background thread.
 */
interface BillingListener {
    fun showSuccess(message: String)
    fun showError(message: String)
    fun showPending(message: String)
    fun onProductDetails(productDetailsList: List<ProductDetails>, productType: String)
    fun onUnacknowledgedPurchase(purchase: Purchase)
    fun onPurchased(productId: String)
}
