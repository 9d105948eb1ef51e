/*
 * Hosts the main tabs and drawer and connects MainViewModel to the UI and to Play Billing.
 * onCreate registers a navigator that keeps state before it sets the graph, routes each LiveData
 * event to a handler object built around this activity, and launches the flow collectors in
 * lifecycleScope. Billing runs in two steps. First, onProductDetails pairs Play's details with the
 * backend's products in `products` and pushes the results to the view model. Then
 * onUnacknowledgedPurchase shows a checking dialog and sends the purchase to the backend as either
 * a subscription or a product. Purchases start in launchPurchaseFlow, which needs billingService
 * and a non-empty offer list.
 */
package com.zalraro.sub_for_sub.ui.main

import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.core.view.GravityCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.base.HiltActivity
import app.binding.ActivityMainBinding
import app.boost2.LoginData
import app.boost2.SnackBarData
import app.dialog.CheckingDialog
import app.dialog.PremiumFragment
import app.dialog.SpecialOfferDialog
import app.dialog.InviteDialog
import app.dispatch.DispatchRunnable
import app.main.coroutines.InviteRequestCollector
import app.main.coroutines.SessionExpiredHandler
import app.main.coroutines.ErrorMessageShower
import app.main.coroutines.InfoMessageShower
import app.main.coroutines.LoginFlowCollector
import app.main.coroutines.MainActivityInjector
import app.main.coroutines.PremiumPackDialogLauncher
import app.main.coroutines.ProductDetailsMatcher
import app.main.coroutines.ProductPurchaseLauncher
import app.main.coroutines.PurchaseResultHandler
import app.main.coroutines.PurchaseResultHandler2
import app.main.coroutines.SkuResponseHandler
import app.main.coroutines.SubscriptionValidationJob
import app.main.coroutines.UserLoginHandler
import app.main.coroutines.purchaseProductCoroutine
import app.main.coroutines.PromoDialogFlowCollector
import app.main.coroutines.SuccessMessageShower
import app.main.coroutines.registerFlowsCoroutine
import app.main.coroutines.signOutFlowCoroutine
import app.ui.flow.EventObserver
import app.ui.flow.KeepStateFragmentNavigator
import app.util.PriceCalculator
import app.util.openActivity
import app.util.showSnackbar
import billing.BillingListener
import billing.BillingService
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalraro.sub_for_sub.MyApplication
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.data.model.PurchaseRequest
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import com.zalraro.sub_for_sub.data.model.SubscriptionPurchaseRequest
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.ui.link.LinkActivity
import java.util.Locale
import kotlinx.coroutines.launch
import prefs.SharedPrefs
import purchase.PurchaseType
import types.MessageType

/**
 * The main screen: the user's coins in the bar, the bottom tabs (Campaigns, Orders, Buy coin) in
 * a nav host whose fragments keep their state, the drawer, and the messages, sign-out and login
 * requests of MainViewModel. It also runs Play Billing for the coin store and the VIP screens.
 */
class MainActivity : HiltActivity(), BillingListener {

    val viewModel: MainViewModel by viewModels()

    lateinit var binding: ActivityMainBinding

    lateinit var prefsHelper: SharedPrefs

    lateinit var analytics: FirebaseAnalytics

    /**
     * The request that needed a login; set when the login dialog opens for it.
     */
    var pendingLoginData: LoginData? = null

    var currentUser: User? = null

    lateinit var productUtil: PriceCalculator

    /** The managed products of the backend; SkuResponseHandler keeps them. */
    var products: MutableList<Product> = mutableListOf()

    /** The VIP subscriptions, queried from Play as subscriptions. */
    val subscriptionSkus = listOf(PREMIUM_PACK_ID, WEEKLY_PACK_ID, MONTHLY_PACK_ID, YEARLY_PACK_ID)

    /**
     * Starts null, and every use here goes through ?., so a purchase or teardown before it is set
     * does nothing.
     */
    var billingService: BillingService? = null

    /** Play's details of the in-app products. */
    var productDetailsList: List<ProductDetails> = emptyList()

    /** Play's details of the premium pack (subscribe01) and of the other VIP packs. */
    var subscriptionProducts: List<ProductDetails> = emptyList()
    var packProducts: List<ProductDetails> = emptyList()

    /** The VIP screen while it is open (the drawer's remove-ads item). */
    var premiumDialog: PremiumFragment? = null

    /** Shown while the backend checks a Play purchase; PurchaseResultHandler2 closes it. */
    var purchaseDialog: DialogFragment? = null
    /**
     * Set once the start-up reward dialogs (PromoDialogFlowCollector) had their one try.
     */
    var dialogsShown = false

    /** The product a notification asks to buy, until Play's product details are loaded. */
    var notificationSku: String? = null

    override fun inject(component: Any) = (component as MainActivityInjector).inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The navigator is registered before setGraph because the graph's destinations are
        // resolved against the registered navigators when the graph is set.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        navController.navigatorProvider.addNavigator(
            KeepStateFragmentNavigator(this, navHostFragment.childFragmentManager, R.id.nav_host_fragment)
        )
        navController.setGraph(R.xml.nav_graph_main)
        // Each selected tab is navigated to by its menu item id, so the menu ids must match
        // destination ids in nav_graph_main.
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            navController.navigate(item.itemId)
            // The Orders tab, where the user's campaigns are, offers a new one.
            binding.buttonCreateCampaign.isVisible = item.itemId == R.id.campaign_fragment
            // Returning true marks the item as selected.
            true
        }

        binding.toolbar.setNavigationOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        binding.navView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            // The drawer closes first, and DispatchRunnable then acts on the chosen item.
            DispatchRunnable(item, this).run()
            true
        }

        binding.buttonCreateCampaign.setOnClickListener { openLink() }

        // Each LiveData is observed with this activity as owner, so the handlers run only while it
        // is at least started and stop when it is destroyed.
        viewModel.userInfo.observe(this) { UserLoginHandler(this)(it) }
        viewModel.errorMessageLive.observe(this, EventObserver<String> { ErrorMessageShower(this)(it) })
        viewModel.toastMessageLive.observe(this, EventObserver<String> { InfoMessageShower(this)(it) })
        viewModel.pendingMessage.observe(this, EventObserver<String> { SuccessMessageShower(this)(it) })
        viewModel.unauthorizedEventLive.observe(this, EventObserver<Unit> { SessionExpiredHandler(this)(it) })
        viewModel.productListLive.observe(this, EventObserver<List<Product>> { SkuResponseHandler(this)(it) })
        viewModel.selectedSkuLive.observe(this, EventObserver<SKUDataContainer> { ProductPurchaseLauncher(this)(it) })
        viewModel.notificationProductLive.observe(this, EventObserver<Product> { ProductDetailsMatcher(this)(it) })
        viewModel.premiumProductLive.observe(this, EventObserver<Product> { PremiumPackDialogLauncher(this)(it) })
        // Here the handler itself is passed to EventObserver instead of a lambda wrapping it.
        viewModel.productPurchaseResultLive.observe(this, EventObserver(PurchaseResultHandler(this)))
        viewModel.purchaseResultLive.observe(this, EventObserver<Pair<User, Purchase>> { PurchaseResultHandler2(this)(it) })

        // These collectors run in lifecycleScope and are cancelled when the activity is destroyed.
        lifecycleScope.launch { InviteRequestCollector(this@MainActivity).run() }
        lifecycleScope.launch { LoginFlowCollector(this@MainActivity).run() }
        lifecycleScope.launch { registerFlowsCoroutine() }
        lifecycleScope.launch { signOutFlowCoroutine() }
        lifecycleScope.launch { PromoDialogFlowCollector(this@MainActivity).run() }

        // Screens that return here may ask for the Orders tab ("CAMPAIGN") or the coin store
        // ("BUY_COIN").
        if (savedInstanceState == null && intent.getStringExtra("StartFragment") == "CAMPAIGN") {
            binding.bottomNavigation.selectedItemId = R.id.campaign_fragment
        } else if (savedInstanceState == null && intent.getStringExtra("StartFragment") == "BUY_COIN") {
            binding.bottomNavigation.selectedItemId = R.id.buy_coin_fragment
        }
        // Signed out, the screen stays usable; the login dialog signs in on demand.
        if (prefsHelper.getAuthToken() != null) {
            viewModel.fetchUserInfo()
        }
        // A notification may name a product to buy; it is asked for once Play's details are loaded.
        if (savedInstanceState == null) {
            // The extra is read only on a fresh start, so recreation does not request the same
            // product again; onProductDetails uses it once.
            notificationSku = intent.getStringExtra("purchase_package_id")
        }
    }

    override fun onDestroy() {
        // billingService may still be null here, hence the safe call.
        billingService?.endConnection()
        super.onDestroy()
    }

    fun updateUserUi(user: User) {
        // Uses the same grouping as the link screen: 1234567 coins shows as 1,234,567 in an
        // English locale.
        binding.coinsText.text = String.format(Locale.getDefault(), "%,d", user.billingProfile.coins)
    }

    /**
     * The invite dialog: share the stored referral link.
     */
    fun openReferral() {
        // Each call shows a new InviteDialog under the same tag and passes it prefsHelper.
        InviteDialog(prefsHelper).show(supportFragmentManager, "Invite Dialog")
    }

    /** The coin store tab (a login's COINS request). */
    fun openCoinStore() {
        // Setting selectedItemId also fires the bottom navigation listener set in onCreate, which
        // navigates and hides the create button.
        binding.bottomNavigation.selectedItemId = R.id.buy_coin_fragment
    }

    /**
     * The link screen, where a campaign starts; signed out, the login dialog first, whose sign-in
     * UserLoginHandler replays as the link screen.
     */
    fun openLink() {
        if (prefsHelper.getAuthToken() != null) {
            openActivity(this, LinkActivity::class.java)
        } else {
            viewModel.showLoginDialog(LoginData(type = PurchaseType.CREATE_CAMPAIGN))
        }
    }

    fun showMessage(message: String, type: String) {
        showSnackbar(this, binding.root, message, type).show()
    }

    fun selectProduct(product: Product, productDetails: ProductDetails) {
        viewModel.selectSku(SKUDataContainer(product, productDetails))
    }

    fun onProductPurchased(product: Product, productDetails: ProductDetails) {
        selectProduct(product, productDetails)
    }

    /** The purchase of the VIP plan chosen on the VIP screen. */
    fun handleProducts(offers: List<BillingFlowParams.ProductDetailsParams>?) {
        // A null or empty offer list does nothing; see launchPurchaseFlow.
        launchPurchaseFlow(this, offers)
    }

    /**
     * Offers the premium pack of the VIP subscription shown last (PremiumPackDialogLauncher
     * rotates it), or of subscribe01.
     */
    fun showPremiumDialog() {
        // With no stored id, the request falls back to PREMIUM_PACK_ID. onProductDetails makes the
        // same call with the tag "notification".
        viewModel.fetchProductBySku(prefsHelper.getLastShownSubsProductId() ?: PREMIUM_PACK_ID, "premium_pack")
    }

    /** The first of the offers the promotion banner shows, in the special offer dialog. */
    fun showSpecialOffer() {
        // Returns quietly when no offers were loaded or the list is empty.
        val offer = viewModel.skuDataListLive.value?.firstOrNull() ?: return
        val dialog = SpecialOfferDialog()
        dialog.setProductData(offer.product, offer.productDetails)
        dialog.callback = object : SpecialOfferDialog.OfferCallback {
            override fun onOffersSelected(offers: List<BillingFlowParams.ProductDetailsParams>?) {
                dialog.dismiss()
                // When signed out, the login request keeps the offer's product and details as a
                // PRODUCT_PURCHASE, not the selected offers list.
                if (prefsHelper.getAuthToken() != null) {
                    launchPurchaseFlow(this@MainActivity, offers)
                } else {
                    viewModel.showLoginDialog(
                        LoginData(offer.product, offer.productDetails, type = PurchaseType.PRODUCT_PURCHASE)
                    )
                }
            }
        }
        dialog.show(supportFragmentManager, "Special Offer Dialog")
    }

    override fun showSuccess(message: String) {
        // All three billing messages are posted to the UI thread and differ only in snackbar type.
        runOnUiThread { showMessage(message, "Success") }
    }

    override fun showError(message: String) {
        runOnUiThread { showMessage(message, "Error") }
    }

    override fun showPending(message: String) {
        runOnUiThread { showMessage(message, "Info") }
    }

    /**
     * Play's product details: the in-app ones are paired with the backend's products for the coin
     * packs (currency 1), the boost packs (2 to 5) and the banner offers; the subscriptions are the
     * premium pack and the VIP packs. MyApplication keeps both for the screens that price them.
     */
    override fun onProductDetails(productDetailsList: List<ProductDetails>, productType: String) {
        // The whole update runs on the main thread, whichever thread Play calls back on.
        runOnUiThread {
            if (productType == BillingClient.ProductType.SUBS) {
                // Subscriptions are split by id: only subscribe01 goes into subscriptionProducts,
                // and every other subscription goes into packProducts.
                subscriptionProducts = productDetailsList.filter { it.productId == PREMIUM_PACK_ID }
                packProducts = productDetailsList.filter { it.productId != PREMIUM_PACK_ID }
                MyApplication.sharedConfigs = packProducts
            } else {
                this.productDetailsList = productDetailsList
                // Products with no matching Play details are dropped. For example, backend
                // products a, b and c with Play details for a and c give two pairs. If `products`
                // is still empty when the in-app details arrive, no pairs are made.
                val skus = products.mapNotNull { product ->
                    productDetailsList.firstOrNull { it.productId == product.productId }
                        ?.let { SKUDataContainer(product, it) }
                }
                // Currency 1 goes to list 1 and currencies 2 to 5 go to list 2. A product with any
                // other currency is in neither list but can still be a banner offer.
                viewModel.setSkuList(1, skus.filter { it.product.currency == 1 }.toMutableList())
                viewModel.setSkuList(2, skus.filter { it.product.currency in 2..5 })
                viewModel.setSkuDataList(skus.filter { it.product.show_in_banner })
                // A product id from the notification is requested once and then cleared, so a
                // later details callback does not repeat it.
                notificationSku?.let { viewModel.fetchProductBySku(it, "notification") }
                notificationSku = null
            }
            // The list is built from both fields whichever type arrived, so it is complete only
            // after both queries have answered; before that, one side is empty.
            MyApplication.configs = this.productDetailsList + subscriptionProducts
        }
    }

    /** A paid purchase: the backend validates it, then PurchaseResultHandler2 completes it. */
    override fun onUnacknowledgedPurchase(purchase: Purchase) {
        runOnUiThread {
            purchaseDialog = CheckingDialog(
                getString(R.string.payment_verification_title),
                getString(R.string.payment_verification_description)
            ).also { it.show(supportFragmentManager, "Payment Verification") }
            // Only the first product id decides the path: ids in subscriptionSkus are validated as
            // subscriptions, and any other id as a product purchase.
            val productId = purchase.products[0]
            // Runs in the view model's scope, so the backend check survives a configuration change
            // of this activity.
            viewModel.viewModelScope.launch {
                if (productId in subscriptionSkus) {
                    SubscriptionValidationJob(
                        viewModel,
                        SubscriptionPurchaseRequest(true, packageName, productId, purchase.purchaseToken),
                        purchase
                    ).run()
                } else {
                    purchaseProductCoroutine(
                        viewModel, PurchaseRequest(packageName, productId, purchase.purchaseToken), purchase
                    )
                }
            }
        }
    }

    /** Owned purchases that are acknowledged are already known to the backend. */
    override fun onPurchased(productId: String) {}

    fun showSnackBar(data: SnackBarData) {
        // SUCCESS and ERROR map to their snackbar types; every other category shows as Info.
        val type = when (data.category) {
            MessageType.SUCCESS -> "Success"
            MessageType.ERROR -> "Error"
            else -> "Info"
        }
        showMessage(data.message, type)
    }

    companion object {
        /**
         * These four ids make up subscriptionSkus, and PREMIUM_PACK_ID is also showPremiumDialog's
         * fallback.
         */
        const val PREMIUM_PACK_ID = "com.zalraro.sub_for_sub.subscribe01"
        const val WEEKLY_PACK_ID = "com.zalraro.sub_for_sub.weekly_pack"
        const val MONTHLY_PACK_ID = "com.zalraro.sub_for_sub.monthly_pack"
        const val YEARLY_PACK_ID = "com.zalraro.sub_for_sub.yearly_pack"

        /** Opens Play's purchase flow for the offers, with the user's id as the account id. */
        fun launchPurchaseFlow(activity: MainActivity, offers: List<BillingFlowParams.ProductDetailsParams>?) {
            // A null or empty list, or an unset billingService, opens nothing.
            if (offers.isNullOrEmpty()) return
            activity.billingService?.launchBillingFlow(activity, activity.currentUser?.id?.toString() ?: "", offers)
        }
    }
}
