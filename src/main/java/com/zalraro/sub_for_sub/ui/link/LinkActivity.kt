/*
 * Drives the link screen from LinkViewModel. LiveData values and one-shot events go to callback
 * objects built around this activity, and two coroutines collect the boost packs and the video
 * state. The adapters report taps back here. A tap on an action card records walletTag and asks
 * the view model to check the entered link. A tap on a boost pack starts Play's purchase flow
 * through billingService, whose BillingListener callbacks this class implements. A paid purchase
 * goes to the backend through purchaseProductCoroutine in the view model's scope.
 */
package com.zalraro.sub_for_sub.ui.link

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.base.HiltActivity
import app.binding.ActivityLinkBinding
import app.link.coroutines.BillingSetupCallback
import app.link.coroutines.CampaignHistoryCallback
import app.link.coroutines.LinkActivityInjector
import app.link.coroutines.BoostPacksCollector
import app.link.coroutines.VideoStateCollector
import app.link.coroutines.ProgressVisibilityCallback
import app.link.coroutines.PurchaseSuccessCallback
import app.link.coroutines.UserUpdateCallback
import app.link.coroutines.purchaseProductCoroutine
import app.ui.flow.EventObserver
import app.util.PriceCalculator
import app.util.showSnackbar
import app.util.showToast
import app.util.signOutGoogle
import billing.BillingListener
import billing.BillingService
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.zalraro.sub_for_sub.MyApplication
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.PurchaseRequest
import com.zalraro.sub_for_sub.data.model.User
import java.util.Locale
import kotlinx.coroutines.launch
import prefs.SharedPrefs

/**
 * Link/boost screen: the user's coins, a video link to start a campaign with (CreateActivity), the
 * campaign history, and the top boost packs bought through Play Billing.
 */
class LinkActivity : HiltActivity(), View.OnClickListener, BillingListener,
    CampaignHistoryAdapter.OnCampaignClickListener, LinkBoostAdapter.OnProductClickListener {

    lateinit var binding: ActivityLinkBinding
    private val viewModel: LinkViewModel by viewModels()

    lateinit var sharedPref: SharedPrefs
    lateinit var productUtil: PriceCalculator

    var skus: MutableList<String> = mutableListOf()
    lateinit var billingService: BillingService
    var user: User? = null

    /** The tapped card's kind when its boost balance is above zero: the checked video opens the wallet. */
    var walletTag: String? = null

    private val campaignAdapter = CampaignHistoryAdapter()
    private val boostAdapter = LinkBoostAdapter()

    override fun inject(component: Any) {
        (component as LinkActivityInjector).inject(this)
    }

    /**
     * Exposes the private view model to code outside this class that holds the activity.
     */
    fun viewModel(): LinkViewModel = viewModel

    fun sharedPrefs(): SharedPrefs = sharedPref

    fun campaignAdapter(): CampaignHistoryAdapter = campaignAdapter

    fun boostAdapter(): LinkBoostAdapter = boostAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLinkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        campaignAdapter.listener = this
        boostAdapter.listener = this
        binding.recyclerHistory.adapter = campaignAdapter
        binding.recyclerBoost.adapter = boostAdapter

        // The user is null without a saved token; the cards then stay disabled.
        viewModel.user.observe(this) { user -> user?.let { UserUpdateCallback(this)(it) } }
        viewModel.campaigns.observe(this) { CampaignHistoryCallback(this)(it) }
        viewModel.isLoading.observe(this, EventObserver { ProgressVisibilityCallback(this)(it) })
        // Only the ids of the loaded products reach BillingSetupCallback.
        viewModel.products.observe(this, EventObserver { products ->
            BillingSetupCallback(this)(products.map { it.productId })
        })
        viewModel.purchaseResult.observe(this, EventObserver { PurchaseSuccessCallback(this)(it) })
        viewModel.errorMessage.observe(this, EventObserver { showMessage(it, "Error") })
        viewModel.sessionExpired.observe(this, EventObserver { signOutGoogle() })

        // Both collectors run in lifecycleScope and are cancelled when the activity is destroyed.
        lifecycleScope.launch { BoostPacksCollector(this@LinkActivity)() }
        lifecycleScope.launch { VideoStateCollector(this@LinkActivity)() }
    }

    override fun onDestroy() {
        // billingService is lateinit and may never have been set, so the check avoids an
        // UninitializedPropertyAccessException.
        if (::billingService.isInitialized) {
            billingService.endConnection()
        }
        super.onDestroy()
    }

    /**
     * The action cards: each checks the entered link, which opens the wallet of the card's kind
     * when its boost balance is above zero (views in the wallet's units of 60), else the create
     * screen, when valid.
     */
    override fun onClick(view: View) {
        // With no user yet, the null profile counts as zero, so walletTag becomes null and the
        // checked video goes to the create screen.
        val profile = user?.billingProfile
        walletTag = when (view.id) {
            R.id.card_subs -> "subscribe".takeIf { (profile?.subscribes ?: 0) > 0 }
            R.id.card_like -> "like".takeIf { (profile?.likes ?: 0) > 0 }
            // Views are compared in whole units of 60 by integer division: 59 views gives 0 and no
            // wallet, while 120 gives 2.
            R.id.card_views -> "view".takeIf { (profile?.views ?: 0) / 60 > 0 }
            R.id.card_comment -> "comment".takeIf { (profile?.comments ?: 0) > 0 }
            else -> null
        }
        // Any other view id only resets walletTag and loads nothing.
        when (view.id) {
            R.id.card_subs, R.id.card_like, R.id.card_views, R.id.card_comment ->
                viewModel.loadVideo(link = binding.editLink.text.toString().trim())
        }
    }

    /** A history row checks that campaign's video by its id. */
    override fun onCampaignClick(item: CampaignItem) {
        // A tag left by an earlier card tap must not carry over to this check.
        walletTag = null
        viewModel.loadVideo(id = item.video.uid)
    }

    override fun onProductClick(productDetails: ProductDetails) {
        // Taps that come before billingService is set are ignored.
        if (!::billingService.isInitialized) return
        val params = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .build()
        billingService.launchBillingFlow(this, user?.id?.toString() ?: "", listOf(params))
    }

    fun updateUser(user: User) {
        this.user = user
        // %,d with the default locale groups thousands; for example, 12345 coins shows as 12,345
        // in an English locale.
        binding.coinsText.text = String.format(Locale.getDefault(), "%,d", user.billingProfile.coins)
    }

    fun showMessage(message: String, type: String) {
        showSnackbar(this, binding.root, message, type).show()
    }

    override fun showSuccess(message: String) {
        // runOnUiThread runs the toast at once when already on the main thread and posts it there
        // otherwise, so these callbacks can arrive on any thread.
        runOnUiThread { showToast(message) }
    }

    override fun showError(message: String) {
        runOnUiThread { showToast(message) }
    }

    override fun showPending(message: String) {
        runOnUiThread { showToast(message) }
    }

    /** Keeps Play's product details, which the boost packs are matched against. */
    override fun onProductDetails(productDetailsList: List<ProductDetails>, productType: String) {
        // The application-wide list is replaced by this call's list, not merged, whatever
        // productType it is.
        MyApplication.configs = productDetailsList
    }

    /** A paid, unacknowledged purchase is sent to the backend, then consumed by PurchaseSuccessCallback. */
    override fun onUnacknowledgedPurchase(purchase: Purchase) {
        // Only the purchase's first product is sent.
        val request = PurchaseRequest(packageName, purchase.products[0], purchase.purchaseToken)
        // The view model's scope outlives a configuration change of this activity, so the backend
        // call is not cut short by one.
        viewModel.viewModelScope.launch { viewModel.purchaseProductCoroutine(request, purchase) }
    }

    /** Boost packs are consumed, so an owned, acknowledged product needs nothing here. */
    override fun onPurchased(productId: String) {
    }
}
