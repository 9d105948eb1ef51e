/*
 * Shows an offer for one product. The window is set up with no title bar and a transparent
 * background, and the layout's views are gathered into a PremiumPackBinding. Once the view exists,
 * the product is matched against billing details held on MyApplication. The matched details feed
 * PriceCalculator for the currency, offer price, list price and discount, while SharedPrefs
 * strings fill the perk rows. The same details become billing flow parameters for the get-now
 * click handler. productUtil and sharedPref must be assigned before onViewCreated runs, and the
 * dialog dismisses itself when it has no product or no matching details.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import app.binding.PremiumPackBinding
import app.create.DispatchingClickListener
import app.ratingprompt.ClickDispatcher
import util.TextHighlighter
import app.util.PriceCalculator
import app.util.PriceFormatter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.google.android.material.card.MaterialCardView
import com.zalraro.sub_for_sub.MyApplication
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.Product
import prefs.SharedPrefs

class PremiumPackDialog : HiltPremiumPackDialogBase {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Null only when the dialog is built through the no-argument constructor; onViewCreated then
     * dismisses the dialog before reading anything else.
     */
    val product: Product?

    lateinit var productUtil: PriceCalculator

    lateinit var sharedPref: SharedPrefs

    var callback: OffersCallback? = null

    constructor(product: Product) {
        this.product = product
    }

    /**
     * Fragments need a no-argument constructor so the framework can recreate them. The product is
     * not kept in arguments, so an instance recreated this way has a null product and closes
     * itself.
     */
    constructor() {
        this.product = null
    }

    /**
     * Set in onCreateView; onViewCreated dereferences it with !!, so nothing may read it before
     * the view is inflated.
     */
    private var binding: PremiumPackBinding? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Keeps the base dialog and only changes its window: no title bar, a transparent
        // background, a fade animation style, and touches outside the dialog do not cancel it.
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogFadeAnimation
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to a parent; the container argument is not used.
        val view = layoutInflater.inflate(R.layout.dialog_premium_pack, null, false)

        // Looks up a required child view and fails with its resource name when it is absent
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )

        // Each lookup throws before the binding is built if the layout lacks that ID, so a missing
        // view shows up here and not as a later null.
        val btnClose = requireView<ImageView>(R.id.btn_close)
        val cardGetNow = requireView<MaterialCardView>(R.id.card_get_now)
        val imgAdmob = requireView<ImageView>(R.id.img_admob)
        val imgAutoplay = requireView<ImageView>(R.id.img_autoplay)
        val imgCampaign = requireView<ImageView>(R.id.img_campaign)
        val imgCoin = requireView<ImageView>(R.id.img_coin)
        val imgDiscount = requireView<ImageView>(R.id.img_discount)
        val imgPremiumDiscount = requireView<ImageView>(R.id.img_premium_discount)
        val imgPremiumOffer = requireView<ImageView>(R.id.img_premium_offer)
        val layoutAdmob = requireView<ConstraintLayout>(R.id.layout_admob)
        val layoutAutoplay = requireView<ConstraintLayout>(R.id.layout_autoplay)
        val layoutCampaign = requireView<ConstraintLayout>(R.id.layout_campaign)
        val layoutDailyBonus = requireView<ConstraintLayout>(R.id.layout_daily_bonus)
        val layoutDiscount = requireView<ConstraintLayout>(R.id.layout_discount)
        val layoutFeatures = requireView<ConstraintLayout>(R.id.layout_features)
        val txtAdmob = requireView<TextView>(R.id.txt_admob)
        val txtAutoplay = requireView<TextView>(R.id.txt_autoplay)
        val txtAutoplayVideo = requireView<TextView>(R.id.txt_autoplay_video)
        val txtBecomeVip = requireView<TextView>(R.id.txt_become_vip)
        val txtBonus = requireView<TextView>(R.id.txt_bonus)
        val txtCampaign = requireView<TextView>(R.id.txt_campaign)
        val txtCampaignAmount = requireView<TextView>(R.id.txt_campaign_amount)
        val txtDailyBonus = requireView<TextView>(R.id.txt_daily_bonus)
        val txtDiscount = requireView<TextView>(R.id.txt_discount)
        val txtDiscountAmount = requireView<TextView>(R.id.txt_discount_amount)
        val txtDiscountPercentage = requireView<TextView>(R.id.txt_discount_percentage)
        val txtDiscountPrice = requireView<TextView>(R.id.txt_discount_price)
        val txtMainPrice = requireView<TextView>(R.id.txt_main_price)
        val txtNo = requireView<TextView>(R.id.txt_no)
        val txtPremiumTitle = requireView<TextView>(R.id.txt_premium_title)

        // The root must be a ConstraintLayout or this cast throws. Arguments are positional, so
        // adding a view to the binding means changing both this list and the binding's constructor
        // in the same order.
        binding = PremiumPackBinding(
            view as ConstraintLayout,
            btnClose, cardGetNow, imgAdmob, imgAutoplay, imgCampaign,
            imgCoin, imgDiscount, imgPremiumDiscount, imgPremiumOffer, layoutAdmob,
            layoutAutoplay, layoutCampaign, layoutDailyBonus, layoutDiscount,
            layoutFeatures, txtAdmob, txtAutoplay, txtAutoplayVideo, txtBecomeVip,
            txtBonus, txtCampaign, txtCampaignAmount, txtDailyBonus, txtDiscount,
            txtDiscountAmount, txtDiscountPercentage, txtDiscountPrice, txtMainPrice, txtNo,
            txtPremiumTitle
        )
        return binding!!.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            // Without a product there is nothing to price, so the dialog closes and skips the
            // rest.
            product ?: run {
                dismiss()
                return
            }
            val selectedProductId = product!!.productId
            val productDetails = MyApplication.configs
            val sharedProductDetails = MyApplication.sharedConfigs
            // The single product ID below is looked up in MyApplication.configs, and every other
            // ID in MyApplication.sharedConfigs; only exact ID matches count.
            val productDetailsOfInterest =
                if (selectedProductId == "com.zalraro.sub_for_sub.subscribe01") {
                    productDetails.filter { it.productId == selectedProductId }
                } else {
                    sharedProductDetails.filter { it.productId == selectedProductId }
                }
            // With no match, no price or billing parameters can be built, so the dialog closes;
            // with several matches, the first one is used.
            if (productDetailsOfInterest.isEmpty()) {
                dismiss()
                return
            }
            val productToPurchase = productDetailsOfInterest[0]

            // Currency, offer price and list price all come from the same matched details; the
            // offer price also takes the product's own price.
            val priceCurrency = productUtil.getCurrencyCode(productToPurchase)
            val subscriptionPrice =
                productUtil.getSubscriptionPrice(product!!.price, productToPurchase)
            val nonDiscountPrice = productUtil.getPrice(productToPurchase)
            // Both prices go through toInt before the percentage is computed together with the
            // product ID; the result is shown as, for example, "50% off".
            val offPercentage =
                productUtil.discountOff(
                    subscriptionPrice.toInt(),
                    nonDiscountPrice.toInt(),
                    productDetailsOfInterest[0].productId
                )

            binding!!.txtPremiumTitle.text = product!!.title
            binding!!.txtDiscountPercentage.text = "$offPercentage% off"
            // The list price goes into the discount-price field and the offer price into the
            // main-price field, each prefixed with what PriceFormatter.format returns for the
            // currency code.
            binding!!.txtDiscountPrice.text = "${PriceFormatter.format(priceCurrency)}$nonDiscountPrice"
            binding!!.txtMainPrice.text =
                "${PriceFormatter.format(priceCurrency)}$subscriptionPrice"

            val color = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            // Only the word VIP is highlighted, in the app's primary color.
            binding!!.txtBecomeVip.text = TextHighlighter.highlight(
                "Become a VIP and get", "VIP", color, 12
            )

            // Each perk row shows the string stored under its key after a plus sign; the discount
            // row also appends a percent sign, so a stored "20" reads "+20%".
            binding!!.txtDiscount.text =
                "+" + sharedPref.prefs.getString("VIP_DISCOUNT_PERCENTAGE",
                    null) + "%"
            binding!!.txtCampaignAmount.text =
                "+" + sharedPref.prefs.getString("VIP_CAMPAIGN_CREATE_LIMIT",
                    null)
            binding!!.txtDailyBonus.text =
                "+" + sharedPref.prefs.getString("VIP_DAILY_BONUS_COINS",
                    null)
            binding!!.txtAutoplayVideo.text =
                "+" + sharedPref.prefs.getString("VIP_AUTO_PLAY_LIMIT",
                    null)

            // Built once here and handed to the get-now listener, so a click uses the details
            // matched above; a null list is passed to the listener unchanged.
            val offers = buildOfferList(productToPurchase)
            binding!!.cardGetNow.setOnClickListener(DispatchingClickListener(this, offers))
            binding!!.btnClose.setOnClickListener(ClickDispatcher(this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The list may be null, as buildOfferList returns for a subscription with no offer details.
     */
    interface OffersCallback {
        fun onOffersLoaded(offers: List<BillingFlowParams.ProductDetailsParams>?)
    }


    /**
     * Subscriptions need an offer token, taken from the first subscription offer, and the result
     * is null when there are no offer details. Other product types get one entry that carries only
     * the details. A non-null result always holds exactly one element.
     */
    fun buildOfferList(details: ProductDetails): List<BillingFlowParams.ProductDetailsParams>? {
        return when (details.productType) {
            BillingClient.ProductType.SUBS -> {
                val subscriptionOfferDetails = details.subscriptionOfferDetails?.get(0) ?: return null
                val offerToken = subscriptionOfferDetails.offerToken
                listOf(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(details)
                    .setOfferToken(offerToken)
                    .build())
            }
            else -> listOf(BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(details)
                .build())
        }
    }
}
