/*
 * Builds and pays for a campaign for the video in the intent extra. Pickers and the type radio
 * change the values, and onValuePicked asks the view model to recalculate them. Every payment path
 * (coins, a coin pack or the premium pack) first sets purchaseType and then refreshes the user, so
 * the user observer can act on fresh data. When no one is signed in, the request is saved in
 * pendingAction, Google sign-in and a server sign-in run, and resumePendingAction then replays it.
 * Play purchases that are not yet acknowledged are validated by the backend: subscription SKUs as
 * subscriptions, everything else as products.
 */
package com.zalraro.sub_for_sub.ui.create

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ads.AdController
import app.binding.CreateBinding
import app.boost2.CoinOfferData
import app.create.CampaignAdListener
import app.create.CampaignFlowCollector
import app.create.CreateActivityClickListener
import app.create.CreateActivityRadioListener
import app.create.ErrorMessageHandler
import app.create.InjectableActivity
import app.create.LoadingVisibilityUpdater
import app.create.PurchaseResultHandler
import app.create.SaveAndProceedHandler
import app.create.UserCoinsUpdater
import app.create.purchaseProductCoroutine
import app.create.registerFlowsCoroutine
import app.create.sendCampaignInfoCoroutine
import app.create.validateSubscriptionCoroutine
import app.data.repository.ProfileRepository
import app.dialog.BaseDialogFragment
import app.dialog.CheckingDialog
import app.dialog.ConfirmDialogFragment
import app.dialog.PickerDialogFragment
import app.model.ActionType
import app.ui.flow.ApiResult
import app.ui.flow.ConsumableEvent
import app.ui.flow.EventObserver
import app.util.openMain
import app.util.PriceCalculator
import billing.BillingListener
import billing.BillingService
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.gson.Gson
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignDataContainer
import com.zalraro.sub_for_sub.data.model.PurchaseRequest
import com.zalraro.sub_for_sub.data.model.SubscriptionPurchaseRequest
import com.zalraro.sub_for_sub.data.model.User
import com.zalraro.sub_for_sub.data.model.VideoResponse
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import prefs.SharedPrefs
import purchase.PurchaseType
import signin.SignInHelper

/**
 * The campaign-creation screen. It is opened with the video to promote as VideoResponse JSON in
 * CREATE_ACTIVITY_DATA (NavigationHelper.openCreate). The type radio and the pickers set the
 * campaign, which is paid in coins; coin packs are bought through Google Play.
 */
class CreateActivity : InjectableActivity(), BillingListener, CoinAdapter.CoinSelectionListener,
    BaseDialogFragment.PickerListener {

    val viewModel: CreateViewModel by viewModels()
    lateinit var binding: CreateBinding

    @Inject
    lateinit var prefs: SharedPrefs

    @Inject
    lateinit var productUtil: PriceCalculator

    @Inject
    lateinit var profileRepo: ProfileRepository

    @Inject
    lateinit var gson: Gson

    /**
     * The current campaign values. onValuePicked and createCampaignWithCoins do nothing while it
     * is null.
     */
    var lastCampaign: CampaignDataContainer? = null
    var campaignTag: String? = null
    var coinList: List<CoinOfferData> = emptyList()
    val coinAdapter = CoinAdapter()
    /**
     * onUnacknowledgedPurchase checks a purchase's product id against this list to choose
     * subscription validation.
     */
    val subscriptionSkus = listOf(PREMIUM_PACK_ID)
    /**
     * Only set once billing is started, which is why onDestroy checks isInitialized before ending
     * the connection.
     */
    lateinit var billingService: BillingService

    /** The signed-in user, null while nobody is signed in. */
    @JvmField
    var user: User? = null

    /** The payment UserCoinsUpdater carries out with the next user update. */
    var purchaseType = PurchaseType.NONE

    /** What the user asked for before signing in; it is resumed once the sign-in is done. */
    @JvmField
    var pendingAction = PurchaseType.NONE

    /**
     * The Play product the next GOOGLE payment buys. It stays null when the premium pack was not
     * among the loaded subscription products.
     */
    var productDetails: ProductDetails? = null
    var dialogFragment: DialogFragment? = null
    lateinit var loadingDialog: CheckingDialog

    /**
     * Resource texts read in onCreate, so they are available only after it runs.
     */
    lateinit var viewInfo: String
    lateinit var likeInfo: String
    lateinit var commentInfo: String
    lateinit var subscribeInfo: String
    lateinit var durationInfo: String

    /**
     * Null when the extra is missing, in which case createCampaignWithCoins returns without
     * sending.
     */
    private var video: VideoResponse? = null
    /**
     * Filled by onProductDetails with subscription products only. purchasePremiumPack searches it.
     */
    private var subscriptionProducts: List<ProductDetails> = emptyList()
    /**
     * Remembers the tapped coin offer across a sign-in, so resumePendingAction can buy it.
     */
    private var selectedOffer: CoinOfferData? = null
    /**
     * The tag of the last opened picker. onValuePicked applies the picked value to that field.
     */
    private var pickerTag: String? = null
    /**
     * The last picked position per tag, so a reopened picker starts where the user left it.
     */
    private val pickerPositions = HashMap<String, Int>()
    /**
     * Lazy, so the AdController is built on first use, when the activity already exists.
     */
    private val adManager by lazy { AdController(this, CampaignAdListener(this)) }
    /**
     * Activity result launchers must be registered before the activity starts. As a property
     * initializer, this one is registered at construction.
     */
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSignInResult(it.data) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        viewInfo = getString(R.string.info_view)
        likeInfo = getString(R.string.info_like)
        commentInfo = getString(R.string.info_comment)
        subscribeInfo = getString(R.string.info_subscribe)
        durationInfo = getString(R.string.info_duration)
        video = intent.getStringExtra(EXTRA_DATA)?.let { gson.fromJson(it, VideoResponse::class.java) }

        binding.purchaseRecyclerView.adapter = coinAdapter
        coinAdapter.listener = this

        // Each button gets its own CreateActivityClickListener, told apart by a distinct index.
        binding.btnBack.setOnClickListener(CreateActivityClickListener(this, 0))
        binding.layoutUpgrade.setOnClickListener(CreateActivityClickListener(this, 1))
        binding.btnViewInfo.setOnClickListener(CreateActivityClickListener(this, 2))
        binding.btnLikeInfo.setOnClickListener(CreateActivityClickListener(this, 3))
        binding.btnCommentInfo.setOnClickListener(CreateActivityClickListener(this, 4))
        binding.btnSubsInfo.setOnClickListener(CreateActivityClickListener(this, 5))
        binding.btnDurationInfo.setOnClickListener(CreateActivityClickListener(this, 6))
        binding.btnCreate.setOnClickListener(CreateActivityClickListener(this, 7))
        binding.imgSignIn.setOnClickListener(CreateActivityClickListener(this, 8))

        // The ActionType values act as picker tags. The same tags key pickerPositions and choose
        // the field that onValuePicked replaces.
        binding.btnViewPicker.setOnClickListener { openPicker(ActionType.VIEW.value) }
        binding.btnLikePicker.setOnClickListener { openPicker(ActionType.LIKE.value) }
        binding.btnSubsPicker.setOnClickListener { openPicker(ActionType.SUBSCRIBE.value) }
        binding.btnCommentPicker.setOnClickListener { openPicker(ActionType.COMMENT.value) }
        binding.textTime.setOnClickListener { openPicker(ActionType.DURATION.value) }

        binding.radioGroup.setOnCheckedChangeListener(CreateActivityRadioListener(this))
        // The listener is attached before this check, so it also runs for the initial view
        // selection.
        binding.radioGroup.check(R.id.view_radio_btn)

        // The user observer is where a refreshed user meets the purchaseType set before
        // fetchUserInfo.
        viewModel.user.observe(this, Observer(UserCoinsUpdater(this)))
        viewModel.loading.observe(this, EventObserver(LoadingVisibilityUpdater(this)))
        viewModel.purchaseResult.observe(this, EventObserver { PurchaseResultHandler(this)(it) })
        viewModel.errorMessage.observe(this, EventObserver(ErrorMessageHandler(this)))
        viewModel.refreshEvent.observe(this, EventObserver(SaveAndProceedHandler(this)))

        lifecycleScope.launch { CampaignFlowCollector(this@CreateActivity).collect() }
        lifecycleScope.launch { registerFlowsCoroutine() }
    }

    override fun onDestroy() {
        // Ends the billing connection only if one was ever created.
        if (::billingService.isInitialized) billingService.endConnection()
        super.onDestroy()
    }

    fun session(): SharedPrefs = prefs

    fun sessionManager(): SharedPrefs = prefs

    fun adManager(): AdController = adManager

    /** A toast on the main thread; [type] is Success, Error or Info. */
    fun showMessage(message: String, type: String) {
        // runOnUiThread lets billing callbacks and coroutines on other threads show the toast.
        runOnUiThread { Toast.makeText(this, message, Toast.LENGTH_SHORT).show() }
    }

    fun showInfo(tag: String, info: String) {
        // Any tag other than the four actions, duration included, gets the duration title.
        val title = when (tag) {
            ActionType.VIEW.value -> getString(R.string.title_view_picker)
            ActionType.LIKE.value -> getString(R.string.title_like_picker)
            ActionType.SUBSCRIBE.value -> getString(R.string.title_subs_picker)
            ActionType.COMMENT.value -> getString(R.string.title_comment_picker)
            else -> getString(R.string.title_duration_picker)
        }
        // The tag is also the dialog's fragment tag.
        ConfirmDialogFragment(title, info).show(supportFragmentManager, tag)
    }

    private fun openPicker(tag: String) {
        pickerTag = tag
        PickerDialogFragment().also {
            it.pickerTag = tag
            // A picker never used before opens at DEFAULT_PICKER_POSITION.
            it.pickerPosition = pickerPositions[tag] ?: PickerDialogFragment.DEFAULT_PICKER_POSITION
            it.pickerListener = this
        }.show(supportFragmentManager, tag)
    }

    /** A picker's value: the campaign is worked out again with it. */
    override fun onValuePicked(language: String, position: Int) {
        // Returns with nothing changed when no picker was opened or no campaign exists yet.
        val tag = pickerTag ?: return
        val campaign = lastCampaign ?: return
        pickerPositions[tag] = position
        // Example: after the like picker returns "50", like becomes 50 and the other four fields
        // keep their current strings. Each value is parsed with toInt, so every field must hold a
        // whole number.
        fun pick(of: String, current: String) = (if (tag == of) language else current).toInt()
        // The arguments follow this order: tag, duration, subscribes, likes, comments, views.
        viewModel.calcCampaignData(
            campaign.tag,
            pick(ActionType.DURATION.value, campaign.time),
            pick(ActionType.SUBSCRIBE.value, campaign.subs),
            pick(ActionType.LIKE.value, campaign.like),
            pick(ActionType.COMMENT.value, campaign.comment),
            pick(ActionType.VIEW.value, campaign.view)
        )
    }

    /** "Purchase now" under a picker's limit: the premium pack, as the upgrade button buys it. */
    override fun onPurchaseClicked() {
        // performClick runs the upgrade button's own listener, so both entry points take the same
        // path.
        binding.layoutUpgrade.performClick()
    }

    fun signIn() {
        lifecycleScope.launch {
            // Waits for the first sign-in options the helper emits, then starts the Google sign-in
            // screen through signInLauncher.
            val options = SignInHelper().signInOptions().first()
            signInLauncher.launch(GoogleSignIn.getClient(this@CreateActivity, options).signInIntent)
        }
    }

    private fun onSignInResult(data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        // A cancelled or failed Google sign-in drops the saved request, so it is never replayed
        // later.
        if (!task.isSuccessful) {
            pendingAction = PurchaseType.NONE
            return
        }
        lifecycleScope.launch {
            // The Google account is passed to the backend sign-in. Only success replays the
            // request; other results are ignored.
            when (val result = profileRepo.serverSignIn(task.result)) {
                is ApiResult.Success -> resumePendingAction()
                is ApiResult.Failure -> showMessage(result.exception.message.toString(), "Error")
                else -> {}
            }
        }
    }

    private fun resumePendingAction() {
        // The request is cleared before it runs, so it is replayed only once. A path that needs
        // sign-in again can then save a new one.
        val action = pendingAction
        pendingAction = PurchaseType.NONE
        when (action) {
            PurchaseType.CREATE_CAMPAIGN -> createCampaign()
            PurchaseType.PREMIUM_PACK_PURCHASE -> purchasePremiumPack()
            // onCoinSelected checks the user again, so the offer is bought only once a user is
            // set.
            PurchaseType.PRODUCT_PURCHASE -> selectedOffer?.let { onCoinSelected(it) }
            else -> viewModel.fetchUserInfo()
        }
    }

    /** Buys the premium pack through Google Play once the user is brought up to date. */
    fun purchasePremiumPack() {
        // Picks the premium pack from the loaded subscription products, or null if it is not
        // there.
        productDetails = subscriptionProducts.firstOrNull { it.productId == PREMIUM_PACK_ID }
        // purchaseType is set before fetchUserInfo because the user update it triggers decides the
        // payment.
        purchaseType = PurchaseType.GOOGLE
        viewModel.fetchUserInfo()
    }

    override fun onCoinSelected(coinOffer: CoinOfferData) {
        // With nobody signed in, the offer is kept and sign-in starts; resumePendingAction retries
        // it afterwards.
        if (user == null) {
            selectedOffer = coinOffer
            pendingAction = PurchaseType.PRODUCT_PURCHASE
            signIn()
            return
        }
        productDetails = coinOffer.productDetails
        purchaseType = PurchaseType.GOOGLE
        viewModel.fetchUserInfo()
    }

    /** The cost is checked again against the user's coins as the backend has them, then sent. */
    fun createCampaign() {
        // COINS tells the user update to compare the cost with the coins the backend reports
        // before sending.
        purchaseType = PurchaseType.COINS
        viewModel.fetchUserInfo()
    }

    /** Campaigns without a coin payment of their own are sent as they are; the backend charges. */
    fun handleFreeTier() = createCampaignWithCoins()

    fun onInsufficientCoins() = openCoinStore()

    /** Sends the campaign (POST campaign/v3/campaigns/); every action of it brings one view too. */
    fun createCampaignWithCoins() {
        val campaign = lastCampaign ?: return
        val video = video ?: return
        // The count of the campaign's own action type. The view tag and any unknown tag use the
        // view count.
        val count = when (campaign.tag) {
            ActionType.SUBSCRIBE.value -> campaign.subs
            ActionType.LIKE.value -> campaign.like
            ActionType.COMMENT.value -> campaign.comment
            else -> campaign.view
        }
        // Example: for a subscribe campaign with subs "20", the form sends subscribes 20, views
        // 20, likes 0 and comments 0.
        fun countOf(tag: String) = if (campaign.tag == tag) count else "0"
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("type", campaign.tag)
            .addFormDataPart("subscribes", countOf(ActionType.SUBSCRIBE.value))
            .addFormDataPart("views", count)
            .addFormDataPart("likes", countOf(ActionType.LIKE.value))
            .addFormDataPart("comments", countOf(ActionType.COMMENT.value))
            .addFormDataPart("view_duration", campaign.time)
            .addFormDataPart("currency", (campaign.currency ?: COINS_CURRENCY).toString())
            .addFormDataPart("video.uid", video.videoId)
            .addFormDataPart("video.title", video.videoTitle)
            .addFormDataPart("video.thumbnail_url", video.videoThumbnail)
            .addFormDataPart("channel.uid", video.channelId)
            .addFormDataPart("channel.title", video.channelTitle)
            .addFormDataPart("channel.thumbnail_url", video.channelThumbnail)
            .addFormDataPart("channel.description", video.channelDetails)
            .build()
        // Loading shows before the request and hides after sendCampaignInfoCoroutine returns.
        // viewModelScope keeps the request alive across activity recreation.
        viewModel.loading.value = ConsumableEvent(true)
        viewModel.viewModelScope.launch {
            viewModel.sendCampaignInfoCoroutine(body)
            viewModel.loading.value = ConsumableEvent(false)
        }
    }

    /** The coin store: the Buy coin tab of the main screen. */
    fun openCoinStore() = openMain(COIN_STORE)

    override fun showSuccess(message: String) = showMessage(message, "Success")

    override fun showError(message: String) = showMessage(message, "Error")

    override fun showPending(message: String) = showMessage(message, "Info")

    override fun onProductDetails(productDetailsList: List<ProductDetails>, productType: String) {
        // Only subscription lists are kept; other product types reported here are ignored.
        if (productType == BillingClient.ProductType.SUBS) subscriptionProducts = productDetailsList
    }

    /** A paid purchase: the backend validates it, then PurchaseResultHandler completes it. */
    override fun onUnacknowledgedPurchase(purchase: Purchase) {
        runOnUiThread {
            // The verification dialog shows before validation starts and is kept in
            // dialogFragment.
            dialogFragment = CheckingDialog(
                getString(R.string.payment_verification_title),
                getString(R.string.payment_verification_description)
            ).also { it.show(supportFragmentManager, "Payment Verification") }
            // Only the purchase's first product id is used to choose the validation.
            val productId = purchase.products[0]
            viewModel.viewModelScope.launch {
                // Subscription SKUs go to subscription validation; every other product is
                // validated as a one-time purchase.
                if (productId in subscriptionSkus) {
                    viewModel.validateSubscriptionCoroutine(
                        SubscriptionPurchaseRequest(true, packageName, productId, purchase.purchaseToken),
                        purchase
                    )
                } else {
                    viewModel.purchaseProductCoroutine(
                        PurchaseRequest(packageName, productId, purchase.purchaseToken),
                        purchase
                    )
                }
            }
        }
    }

    /** Owned purchases that are acknowledged are already known to the backend. */
    override fun onPurchased(productId: String) {}

    companion object {
        /**
         * The intent extra key under which onCreate reads the video JSON.
         */
        const val EXTRA_DATA = "CREATE_ACTIVITY_DATA"
        const val PREMIUM_PACK_ID = "com.zalraro.sub_for_sub.subscribe01"
        /**
         * The tab name openMain gets when the coin store is opened.
         */
        const val COIN_STORE = "BUY_COIN"
        const val COINS_CURRENCY = 1
    }
}
