/*
 * Wraps the Google Play Billing client so the app can list products, run purchase flows and finish
 * purchases through one object. Building the object connects the client. A successful setup loads
 * product details and existing purchases for the configured SKUs and reports them to the listener.
 * Purchases in the PURCHASED state that are not yet acknowledged reach the listener through
 * onUnacknowledgedPurchase, and processPurchase then consumes or acknowledges them. The
 * flowInProgress flag is shared by launchBillingFlow and onPurchasesUpdated so that only one
 * purchase flow is open at a time.
 */
package billing

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * productSkus are queried as INAPP products and subscriptionSkus as SUBS products. consumableSkus
 * only decides consume versus acknowledge in processPurchase, so a consumable SKU gets its details
 * and purchases queried only if it is also listed in productSkus.
 */
class BillingService(
    private val context: Context,
    private val productSkus: List<String>,
    private val subscriptionSkus: List<String>,
    private val consumableSkus: List<String>
) : BillingClientStateListener, PurchasesUpdatedListener, PurchasesResponseListener {

    /**
     * Every callback reaches the listener through a safe call, so while this is null, results and
     * messages are dropped without error.
     */
    var listener: BillingListener? = null
    /**
     * Assigned in initBillingClient, which runs from init, so it is set before any other method
     * can run.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Set by launchBillingFlow and cleared only at the end of onPurchasesUpdated, whatever
     * response code arrives there.
     */
    private var flowInProgress: Boolean = false

    init {
        // The connection starts during construction, but it completes asynchronously, so product
        // and purchase queries wait for onBillingSetupFinished.
        initBillingClient()
    }

    /**
     * Creates the billing client and connects to it.
     */
    private fun initBillingClient() {
        // Registering this object as the purchases listener sends every flow outcome to
        // onPurchasesUpdated. Enabling pending purchases lets the PENDING state reach that method.
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        if (billingClient.isReady.not()) {
            billingClient.startConnection(this)
        }
    }

    @Suppress("unused", "RedundantSuppression")
    fun launchBillingFlow(
        activity: Activity,
        accountId: String,
        productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams>
    ) {
        // A second call while a flow is open only shows a toast and returns, so the earlier flow's
        // parameters stay in effect.
        if (flowInProgress) {
            Toast.makeText(context, "A billing flow is already opened.", Toast.LENGTH_SHORT).show()
            return
        }

        // The flag is raised before the launch, so a call made in quick succession is rejected.
        flowInProgress = true
        val billingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(accountId)
            .build()
        // The returned BillingResult is not checked here; the outcome of the flow arrives later in
        // onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }

    /**
     * Suspends on the billing ktx extension. A missing token throws IllegalArgumentException
     * inside the coroutine that processPurchase launches, and the listener hears nothing in that
     * case.
     */
    private suspend fun acknowledgePurchase(purchase: Purchase) {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set"))
            .build()

        val billingResult = withContext(Dispatchers.IO) {
            billingClient.acknowledgePurchase(acknowledgePurchaseParams)
        }

        // Only OK counts as success; every other response code produces the same failure message.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            listener?.showSuccess("Purchase Acknowledge Completed..!")
        } else {
            listener?.showError("Purchase Acknowledge Failed..!")
        }
    }

    /**
     * Consuming lets a consumable product be bought again. Success and failure are reported to the
     * listener the same way as for acknowledgement.
     */
    private suspend fun consumePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken ?: throw IllegalArgumentException("Purchase token must be set"))
            .build()

        val consumeResult = withContext(Dispatchers.IO) {
            billingClient.consumePurchase(consumeParams)
        }

        // The consume extension returns a wrapper, so the response code is read from its nested
        // billingResult.
        if (consumeResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            listener?.showSuccess("Purchase Consume Completed..!")
        } else {
            listener?.showError("Purchase Consume Failed..!")
        }
    }


    /**
     * Builds one SUBS product entry per subscription SKU. onBillingSetupFinished calls this only
     * when that list is non-empty.
     */
    private suspend fun querySubscriptionProducts() {
        // Create QueryProductDetailsParams
        val productList = ArrayList<QueryProductDetailsParams.Product>()

        for (skuId in subscriptionSkus) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(skuId)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
            productList.add(product)
        }

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)

        val productDetailsResult = withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(params.build())
        }

        // An OK result with a null list sends nothing to the listener, and a non-OK result is only
        // logged.
        if (productDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val productDetailsList = productDetailsResult.productDetailsList
            if (productDetailsList != null) {
                listener?.onProductDetails(productDetailsList, BillingClient.ProductType.SUBS)
            }
        } else {
            Log.d("BillingService", "queryProductDetails: null or empty")
        }
    }


    /**
     * Mirrors querySubscriptionProducts for productSkus, with the INAPP type passed to both the
     * query and the listener.
     */
    private suspend fun queryInAppProducts() {
        val productList = ArrayList<QueryProductDetailsParams.Product>();
        for (skuId in productSkus) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(skuId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

            productList.add(product);
        }
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList);

        val productDetailsResult = withContext(Dispatchers.IO) {
            billingClient.queryProductDetails(queryProductDetailsParams.build())
        }

        if (productDetailsResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val productDetailsList = productDetailsResult.productDetailsList
            if (productDetailsList != null) {
                listener?.onProductDetails(productDetailsList, BillingClient.ProductType.INAPP)
            }
        } else {
            Log.d("BillingService", "queryProductDetails: null or empty")
        }
    }

    /**
     * Receives the results of the queryPurchasesAsync calls made after setup. Unlike
     * onPurchasesUpdated, purchases that are already acknowledged are reported through
     * onPurchased, and pending purchases are only logged.
     */
    override fun onQueryPurchasesResponse(p0: BillingResult, purchases: MutableList<Purchase>) {
        when (p0.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged) {
                            listener?.onUnacknowledgedPurchase(purchase)
                        } else if (purchase.products.isNotEmpty()) {
                            // Only the first product id is reported; a purchase holding products
                            // ["a", "b"] yields onPurchased("a").
                            listener?.onPurchased(purchase.products[0])
                        }
                    } else {
                        Log.d("BillingService", "onPurchasesUpdated: PurchaseState != PURCHASED")
                    }
                }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d("BillingService", "onPurchasesUpdated: ITEM_ALREADY_OWNED")
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                Log.d("BillingService", "onQueryPurchasesResponse: SERVICE_DISCONNECTED")
                // A successful reconnect calls onBillingSetupFinished again, which repeats all
                // product and purchase queries.
                if (!billingClient.isReady) {
                    billingClient.startConnection(this@BillingService)
                }
            }
            else -> {
                Log.d("BillingService", "onPurchasesUpdated: ${p0.debugMessage}")
            }
        }
    }

    override fun onBillingSetupFinished(p0: BillingResult) {
        when (p0.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A new scope is created on every successful setup. SupervisorJob keeps a failing
                // child from cancelling the scope.
                val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
                scope.launch() {
                    // Order inside the coroutine: in-app details, in-app purchases, subscription
                    // details, subscription purchases. Each details query suspends until its
                    // result arrives before the purchase query starts.
                    if (productSkus.isNotEmpty()) {
                        queryInAppProducts()
                        try {
                            if (!billingClient!!.isReady) {
                                billingClient!!.startConnection(this@BillingService)
                            }
                            // The purchases found here arrive in onQueryPurchasesResponse.
                            billingClient!!.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.INAPP)
                                    .build(),
                                this@BillingService
                            )
                        } catch (e: java.lang.Exception) {
                            // An exception here is printed and swallowed, so the subscription
                            // branch below still runs.
                            e.printStackTrace()
                        }
                    }
                    if (subscriptionSkus.isNotEmpty()) {
                        querySubscriptionProducts()
                        try {
                            if (!billingClient!!.isReady) {
                                billingClient!!.startConnection(this@BillingService)
                            }
                            billingClient!!.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder()
                                    .setProductType(BillingClient.ProductType.SUBS)
                                    .build(),
                                this@BillingService
                            )
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            else -> {
                Log.d("BillingService", "onBillingSetupFinished: ${p0.debugMessage}")
            }
        }
    }

    /**
     * Receives the outcome of every purchase flow. Only PURCHASED items that are not yet
     * acknowledged go to the listener; acknowledged ones produce nothing here.
     */
    override fun onPurchasesUpdated(p0: BillingResult, list: MutableList<Purchase>?) {
        when (p0.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (list != null) {
                    for (purchase in list) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            if (!purchase.isAcknowledged) {
                                listener?.onUnacknowledgedPurchase(purchase)
                            }
                        } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                            // PENDING purchases produce a message only. They are not forwarded for
                            // processing until a later update reports them as PURCHASED.
                            listener?.showPending("Your purchase is in pending state. Please wait sometime. We will notify you after complete your purchase.")
                        } else {
                            Log.d("BillingService", "onPurchasesUpdated: PurchaseState != PURCHASED")
                        }
                    }
                }
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Log.d("BillingService", "onPurchasesUpdated: ITEM_ALREADY_OWNED")
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // retry to reconnect
                if (!billingClient!!.isReady) {
                    // If the reconnect succeeds, onBillingSetupFinished runs again and repeats the
                    // queries.
                    billingClient!!.startConnection(this@BillingService)
                }
            }
            BillingClient.BillingResponseCode.NETWORK_ERROR -> {
                listener?.showError("Network Failure. Please check your internet connection.")
            }
            else -> {
                Log.d("BillingService", "onPurchasesUpdated: ${p0.debugMessage}")
            }
        }

        // Runs after every branch, including errors and a null list, so a new flow can be launched
        // once any update has arrived.
        flowInProgress = false
    }

    /**
     * Reconnects when the billing service has been disconnected.
     */
    override fun onBillingServiceDisconnected() {
        // If the reconnect succeeds, onBillingSetupFinished runs again. An exception from
        // startConnection is printed rather than propagated.
        try {
            if (!billingClient!!.isReady) {
                billingClient!!.startConnection(this@BillingService)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Consumes or acknowledges a purchased, not yet acknowledged purchase.
     *
     * @param purchase Purchase to be handled
     */
    fun processPurchase(purchase: Purchase) {
        // The work runs in a new IO scope, so this returns before the consume or acknowledge call
        // completes.
        val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        scope.launch {
            when (purchase.purchaseState) {
                // A PURCHASED purchase that is already acknowledged falls through with no action.
                Purchase.PurchaseState.PURCHASED -> if (!purchase.isAcknowledged) {
                    // Only the first product decides: with consumableSkus ["coins"], a purchase of
                    // ["coins"] is consumed and any other purchase is acknowledged.
                    if (consumableSkus.contains(purchase.products[0])) {
                        consumePurchase(purchase)
                    } else {
                        acknowledgePurchase(purchase)
                    }
                }
                Purchase.PurchaseState.PENDING -> Log.d(
                    "BillingService",
                    "Received a pending purchase of SKU: ${purchase.products}"
                )
                else -> Log.d(
                    "BillingService",
                    "handlePurchase: ${purchase.purchaseState}"
                )
            }
        }
    }

    /**
     * Terminate the connection to the billing client.
     */
    fun endConnection() {
        // Ends the connection only when the client is ready; otherwise nothing happens.
        if (billingClient!!.isReady) {
            billingClient!!.endConnection()
        }
    }

}
