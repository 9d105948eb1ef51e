/*
 * Shows a full-screen offer of VIP subscription products and sends the user's choice and dismissal
 * back out. onViewCreated binds each layout view by hand, fills the texts from SharedPrefs values
 * and a clickable cancel notice, wires the buttons and observes PremiumViewModel's loading, error
 * and user streams. PremiumAdapter reports taps to onItemSelected, which stores the chosen
 * ProductDetails, marks matching items as selected and pushes the list back through productsState.
 * The binding is assigned before any observer, listener or showDialog touches it, so that order
 * has to stay.
 */
package app.dialog

import premium.PremiumAdapter
import analytics.AnalyticsUtil
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binding.ActivityPremiumBinding
import binding.ContentNoContentBinding
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.PremiumProductData
import com.zalraro.sub_for_sub.ui.main.MainViewModel
import com.zalraro.sub_for_sub.ui.premium.PremiumViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.flow.EventObserver
import app.ui.flow.ViewState
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import prefs.SharedPrefs
import app.util.showSnackbar
import util.TextHighlighter

/**
 * The products passed to the constructor default to an empty list and are copied into
 * selectedProducts once the view exists; the class is also the adapter's SelectionListener.
 */
@AndroidEntryPoint
class PremiumFragment(val products: List<ProductDetails> = emptyList()) : HiltSupportFragmentBase(
    R.layout.activity_premium), PremiumAdapter.SelectionListener {
    /**
     * Assigned only in onViewCreated after every view lookup succeeds; reading it earlier, for
     * example from showDialog, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPremiumBinding

    /**
     * Source of the four VIP_* string values shown in the feature rows.
     */
    @Inject
    lateinit var sharedPref: SharedPrefs
    /**
     * premiumViewModel is scoped to this fragment, while mainViewModel comes from the host
     * activity and so is the same instance other fragments of that activity get.
     */
    val premiumViewModel: PremiumViewModel by viewModels()
    val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Drives the product list; onViewCreated makes this fragment its listener.
     */
    @Inject
    lateinit var premiumAdapter: PremiumAdapter

    /**
     * Starts empty and receives the constructor's products in onViewCreated.
     */
    var selectedProducts = mutableListOf<ProductDetails>()
    /**
     * Stays null until the adapter reports a selection through onItemSelected.
     */
    var selectedProductDetails: ProductDetails? = null
    lateinit var analyticUtil: AnalyticsUtil

    /**
     * Optional callback; when it is null, destruction simply notifies no one.
     */
    var dismissListener: ProductListener? = null

    /**
     * The style is set here so that it is already in place before the dialog and its window are
     * built.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialog)
    }

    /**
     * The listener is told before super.onDestroy runs, so it hears of the dismissal while the
     * fragment is still being torn down.
     */
    override fun onDestroy() {
        dismissListener?.onDismiss()
        super.onDestroy()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Look up each required view in turn; missingId tracks the one that is being looked up
        var missingId = R.id.barrier_title
        // The labelled run block returns null on the first lookup that fails, leaving missingId on
        // that view's id. If btn_cross were absent, barrier_title and body_snack_bar would be
        // found, missingId would already hold R.id.btn_cross, and the block would return null.
        val premiumBinding: ActivityPremiumBinding? = run bindViews@{
            val barrierTitle = ViewBindings.findChildViewById<Barrier>(view, R.id.barrier_title)
                ?: return@bindViews null
            missingId = R.id.body_snack_bar
            val bodySnackBar = ViewBindings.findChildViewById<LinearLayout>(view, R.id.body_snack_bar)
                ?: return@bindViews null
            missingId = R.id.btn_cross
            val btnCross = ViewBindings.findChildViewById<ImageView>(view, R.id.btn_cross)
                ?: return@bindViews null
            missingId = R.id.btn_purchase
            val btnPurchase = ViewBindings.findChildViewById<AppCompatButton>(view, R.id.btn_purchase)
                ?: return@bindViews null
            missingId = R.id.card_view
            val cardView = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.card_view)
                ?: return@bindViews null
            missingId = R.id.content_no_content
            val contentNoContentView = ViewBindings.findChildViewById<View>(view, R.id.content_no_content)
                ?: return@bindViews null
            // content_no_content is an included layout, so its own binding class is built over the
            // found view.
            val contentNoContent = ContentNoContentBinding.bind(contentNoContentView)
            missingId = R.id.guideline_end
            val guidelineEnd = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_end)
                ?: return@bindViews null
            missingId = R.id.guideline_start
            val guidelineStart = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_start)
                ?: return@bindViews null
            missingId = R.id.guideline_top
            val guidelineTop = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline_top)
                ?: return@bindViews null
            missingId = R.id.image_vip
            val imageVip = ViewBindings.findChildViewById<ImageView>(view, R.id.image_vip)
                ?: return@bindViews null
            missingId = R.id.img_admob
            val imgAdmob = ViewBindings.findChildViewById<ImageView>(view, R.id.img_admob)
                ?: return@bindViews null
            missingId = R.id.img_autoplay
            val imgAutoplay = ViewBindings.findChildViewById<ImageView>(view, R.id.img_autoplay)
                ?: return@bindViews null
            missingId = R.id.img_campaign
            val imgCampaign = ViewBindings.findChildViewById<ImageView>(view, R.id.img_campaign)
                ?: return@bindViews null
            missingId = R.id.img_coin
            val imgCoin = ViewBindings.findChildViewById<ImageView>(view, R.id.img_coin)
                ?: return@bindViews null
            missingId = R.id.img_discount
            val imgDiscount = ViewBindings.findChildViewById<ImageView>(view, R.id.img_discount)
                ?: return@bindViews null
            missingId = R.id.layout_admob
            val layoutAdmob = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_admob)
                ?: return@bindViews null
            missingId = R.id.layout_autoplay
            val layoutAutoplay = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_autoplay)
                ?: return@bindViews null
            missingId = R.id.layout_campaign
            val layoutCampaign = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_campaign)
                ?: return@bindViews null
            missingId = R.id.layout_daily_bonus
            val layoutDailyBonus = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_daily_bonus)
                ?: return@bindViews null
            missingId = R.id.layout_discount
            val layoutDiscount = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_discount)
                ?: return@bindViews null
            missingId = R.id.layout_features
            val layoutFeatures = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_features)
                ?: return@bindViews null
            missingId = R.id.layout_products
            val layoutProducts = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_products)
                ?: return@bindViews null
            missingId = R.id.layout_top
            val layoutTop = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_top)
                ?: return@bindViews null
            missingId = R.id.progress_bar
            val progressBar = ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.progress_bar)
                ?: return@bindViews null
            missingId = R.id.purchase_sub_title
            val purchaseSubTitle = ViewBindings.findChildViewById<TextView>(view, R.id.purchase_sub_title)
                ?: return@bindViews null
            missingId = R.id.purchase_title
            val purchaseTitle = ViewBindings.findChildViewById<TextView>(view, R.id.purchase_title)
                ?: return@bindViews null
            missingId = R.id.recycler_view
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recycler_view)
                ?: return@bindViews null
            // The inflated root is cast directly; a layout whose root is not a ConstraintLayout
            // would throw ClassCastException here.
            val root = view as ConstraintLayout
            missingId = R.id.text_details
            val textDetails = ViewBindings.findChildViewById<TextView>(view, R.id.text_details)
                ?: return@bindViews null
            missingId = R.id.txt_admob
            val txtAdmob = ViewBindings.findChildViewById<TextView>(view, R.id.txt_admob)
                ?: return@bindViews null
            missingId = R.id.txt_autoplay
            val txtAutoplay = ViewBindings.findChildViewById<TextView>(view, R.id.txt_autoplay)
                ?: return@bindViews null
            missingId = R.id.txt_autoplay_video
            val txtAutoplayVideo = ViewBindings.findChildViewById<TextView>(view, R.id.txt_autoplay_video)
                ?: return@bindViews null
            missingId = R.id.txt_become_vip
            val txtBecomeVip = ViewBindings.findChildViewById<TextView>(view, R.id.txt_become_vip)
                ?: return@bindViews null
            missingId = R.id.txt_bonus
            val txtBonus = ViewBindings.findChildViewById<TextView>(view, R.id.txt_bonus)
                ?: return@bindViews null
            missingId = R.id.txt_campaign
            val txtCampaign = ViewBindings.findChildViewById<TextView>(view, R.id.txt_campaign)
                ?: return@bindViews null
            missingId = R.id.txt_campaign_amount
            val txtCampaignAmount = ViewBindings.findChildViewById<TextView>(view, R.id.txt_campaign_amount)
                ?: return@bindViews null
            missingId = R.id.txt_daily_bonus
            val txtDailyBonus = ViewBindings.findChildViewById<TextView>(view, R.id.txt_daily_bonus)
                ?: return@bindViews null
            missingId = R.id.txt_discount
            val txtDiscount = ViewBindings.findChildViewById<TextView>(view, R.id.txt_discount)
                ?: return@bindViews null
            missingId = R.id.txt_discount_amount
            val txtDiscountAmount = ViewBindings.findChildViewById<TextView>(view, R.id.txt_discount_amount)
                ?: return@bindViews null
            missingId = R.id.txt_no
            val txtNo = ViewBindings.findChildViewById<TextView>(view, R.id.txt_no)
                ?: return@bindViews null
            missingId = R.id.vip_account_help_text
            val vipAccountHelpText = ViewBindings.findChildViewById<TextView>(view, R.id.vip_account_help_text)
                ?: return@bindViews null
            // Arguments are passed by position and must follow ActivityPremiumBinding's
            // constructor order; root appears twice because the constructor takes it in two slots.
            ActivityPremiumBinding(
                root, barrierTitle, bodySnackBar, btnCross, btnPurchase, cardView, contentNoContent,
                guidelineEnd, guidelineStart, guidelineTop, imageVip, imgAdmob, imgAutoplay, imgCampaign,
                imgCoin, imgDiscount, layoutAdmob, layoutAutoplay, layoutCampaign, layoutDailyBonus,
                layoutDiscount, layoutFeatures, layoutProducts, layoutTop, progressBar, purchaseSubTitle,
                purchaseTitle, recyclerView, root, textDetails, txtAdmob, txtAutoplay, txtAutoplayVideo,
                txtBecomeVip, txtBonus, txtCampaign, txtCampaignAmount, txtDailyBonus, txtDiscount,
                txtDiscountAmount, txtNo, vipAccountHelpText
            )
        }
        // getResourceName yields the full package:type/entry name, so the message names the exact
        // view that was absent.
        if (premiumBinding == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = premiumBinding

        // setHasFixedSize lets RecyclerView skip remeasuring itself when only the adapter's items
        // change.
        binding.recyclerView.apply {
            adapter = premiumAdapter
            setHasFixedSize(true)
        }
        // Without this assignment, taps in the list would never reach onItemSelected.
        premiumAdapter.apply { listener = this@PremiumFragment }

        // Copies the constructor's products into the mutable list.
        selectedProducts.addAll(products)
        val cancelWord = getString(R.string.msg_cancel)
        val cancelDesc = getString(R.string.label_subscription_cancel_desc)
        // Three spans cover the same range, the first occurrence of the cancel word inside the
        // description: a SubscriptionRemoveSpan click target, red colour and a 12 dip size. If the
        // description were "You can cancel anytime" and the word "cancel", the range would be 8 to
        // 14, end exclusive; SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the
        // span.
        val builder = SpannableString(cancelDesc)
        val clickableSpan = SubscriptionRemoveSpan(this)
        val startIndex = builder.indexOf(cancelWord)
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.color_red))
        builder.setSpan(
            clickableSpan,
            startIndex,
            startIndex + cancelWord.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            colorSpan,
            startIndex,
            startIndex + cancelWord.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            AbsoluteSizeSpan(12, true),
            startIndex,
            startIndex + cancelWord.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The black text colour covers the rest of the sentence, while the colour span still
        // paints the cancel word. LinkMovementMethod is what delivers touches to the clickable
        // span; without it the word would not respond.
        binding.txtNo.apply {
            text = builder
            setTextColor(ContextCompat.getColor(requireContext(), R.color.colorBlack))
            movementMethod = LinkMovementMethod.getInstance()
        }

        // TextHighlighter is given the phrase, the word "VIP" inside it, the primary colour and
        // the number 16.
        binding.txtBecomeVip.text = TextHighlighter.highlight(
            "Become a VIP and get",
            "VIP",
            ContextCompat.getColor(requireContext(), R.color.colorPrimary),
            16
        )
        // Each row shows the stored string with a leading plus sign, and the discount row also
        // adds a percent sign, so a stored "20" appears as "+20%".
        binding.txtDiscountAmount.text = "+${sharedPref.prefs.getString("VIP_DISCOUNT_PERCENTAGE", null)}%"
        binding.txtCampaignAmount.text = "+${sharedPref.prefs.getString("VIP_CAMPAIGN_CREATE_LIMIT", null)}"
        binding.txtDailyBonus.text = "+${sharedPref.prefs.getString("VIP_DAILY_BONUS_COINS", null)}"
        binding.txtAutoplayVideo.text = "+${sharedPref.prefs.getString("VIP_AUTO_PLAY_LIMIT", null)}"

        // The second argument tells the shared PremiumButtonListener class which button fired: 0
        // for btnPurchase, 1 for btnCross and 2 for the content panel's primary button.
        binding.btnCross.setOnClickListener(PremiumButtonListener(this, 1))
        // Each listener holds this fragment, so the button handlers can reach the fragment's
        // state.
        binding.btnPurchase.setOnClickListener(PremiumButtonListener(this, 0))
        binding.contentNoContent.primaryButton.setOnClickListener(PremiumButtonListener(this, 2))

        // While loading, the purchase button is disabled and the progress indicator shown; when
        // loading ends, both are reversed. The observer is bound to the fragment's own lifecycle.
        premiumViewModel.loading.observe(this) { isLoading ->
            binding.btnPurchase.isEnabled = !isLoading
            binding.progressBar.isVisible = isLoading
        }

        // EventObserver wraps the handler. Blank messages are ignored; any other message replaces
        // the panel's loader, button, title and icon with the error text alone.
        premiumViewModel.error.observe(this, EventObserver { msg ->
            if (msg.isNotBlank()) {
                binding.contentNoContent.apply {
                    errorMessage.text = msg
                    errorMessage.isVisible = true
                    layoutLoader.isVisible = false
                    primaryButton.isVisible = false
                    title.isVisible = false
                    icon.isVisible = false
                }
            }
        })

        // The list shows only when a user is present and is not VIP. A null user hides it.
        // productsState also writes recyclerView visibility, so whichever update arrives last
        // decides it. BillingHoldHandler shows the account-hold banner.
        premiumViewModel.user.observe(this) { user ->
            binding.recyclerView.isVisible = user?.billingProfile?.isVip == false
            // A new BillingHoldHandler is created for each user emission and called with that
            // user, which may be null.
            BillingHoldHandler(this)(user)
        }

        // launchWhenStarted runs the collector only while the fragment is at least STARTED,
        // suspends it when the fragment stops, and cancels it when the fragment is destroyed.
        lifecycleScope.launchWhenStarted {
            RegisterLiveDataCollector(this@PremiumFragment).collect()
        }
    }

    /**
     * Anchors the snackbar to the bound root view, so this must only be called after onViewCreated
     * has set the binding.
     */
    fun showDialog(title: String, message: String) {
        showSnackbar(requireActivity(), binding.root, title, message).show()
    }

    /**
     * Items are matched by productId, not by object identity, and their isSelected flags are
     * changed in place. With items A, B and C and B tapped, only B ends up true; any items that
     * share B's id would be marked as well. The same list is then posted again as a ContentState,
     * so observers of productsState receive the new flags.
     */
    override fun onItemSelected(
        productDetails: ProductDetails,
        productList: List<PremiumProductData>
    ) {
        this.selectedProductDetails = productDetails

        for (data in productList) {
            data.isSelected = data.productDetails.productId == productDetails.productId
        }
        premiumViewModel.productsState.value = ViewState.ContentState(productList)
    }

    /**
     * Implemented by whoever opens the dialog. onDismiss is called from onDestroy, and
     * onProductsUpdated takes a list of billing parameters that may be null.
     */
    interface ProductListener {
        fun onProductsUpdated(offers: List<BillingFlowParams.ProductDetailsParams>?)
        fun onDismiss()
    }
    companion object {
        const val DEFAULT_STYLE = 0
    }
}
