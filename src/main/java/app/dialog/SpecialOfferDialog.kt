/*
 * Presents one discounted product offer and, when the "get now" card is tapped, hands
 * billing-library product parameters to DispatchingClickListener. product and productDetails are
 * lateinit. They are set by setProductData on first creation, written as JSON by
 * onSaveInstanceState, and read back in onCreate when the framework recreates the dialog.
 * onCreateView builds the view binding by hand, reporting the first missing child view.
 * onViewCreated then fills it from banner data computed by createBannerData with PriceCalculator,
 * uses product.currency to choose which counts and the coin row to show, and builds the offers
 * list before attaching the click listeners.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.google.android.material.card.MaterialCardView
import com.google.gson.Gson
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import app.ratingprompt.ClickDispatcher
import app.common.createBannerData
import app.binding.DialogSpecialOfferCoinBinding
import app.create.DispatchingClickListener
import app.util.PriceCalculator
import app.util3.makeGone
import app.util3.makeVisible
import prefs.SharedPrefs
import java.util.Locale
import javax.inject.Inject

class SpecialOfferDialog : HiltSpecialOfferDialogBase() {

    @Inject
    lateinit var sharedPref: SharedPrefs

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var productUtil: PriceCalculator

    /**
     * Set through setProductData or restored in onCreate. Both onViewCreated and
     * onSaveInstanceState read it and throw UninitializedPropertyAccessException if it was never
     * set.
     */
    private lateinit var product: Product
    private lateinit var productDetails: ProductDetails
    /**
     * Assigned only in onCreateView, and only once every required child view has been found.
     */
    private lateinit var binding: DialogSpecialOfferCoinBinding
    var callback: OfferCallback? = null

    /**
     * Must be called before the dialog is shown, because nothing else sets these fields on a first
     * creation.
     */
    fun setProductData(productDto: Product, productDetails: ProductDetails) {
        this.product = productDto
        this.productDetails = productDetails
    }

    /**
     * Takes the same nullable list type that onViewCreated builds for the get-now card.
     */
    interface OfferCallback {
        fun onOffersSelected(offers: List<BillingFlowParams.ProductDetailsParams>?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The base dialog has no content yet at this point, which the no-title window feature
        // requires.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets only the layout's own shapes show, instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(
            ColorDrawable(Color.TRANSPARENT))
        dialog.window?.attributes?.windowAnimations = R.style.DialogFadeAnimation
        // Touches outside the window do not dismiss the dialog. This call does not change how the
        // back key behaves.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs only on recreation. Any exception while reading either value is printed and
        // swallowed. A field that was not restored stays uninitialized, and the failure then
        // surfaces inside the try block of onViewCreated.
        savedInstanceState?.let {
            try {
                product = gson.fromJson(
                    savedInstanceState.getString("_product_data_"),
                    Product::class.java
                )
                productDetails = gson.fromJson(
                    savedInstanceState.getString("_sku_data_"),
                    ProductDetails::class.java
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Uses the fragment's own layoutInflater with no parent and attachToRoot false. The
        // fragment attaches the returned root itself.
        val view = layoutInflater.inflate(R.layout.dialog_special_offer_coin, null, false)
        // Id of the child being looked up, reported if it is missing
        var missingId = R.id.amount_discount
        // The do-while(false) body runs once. Each lookup that finds nothing breaks out while
        // missingId still names that view. For example, if amount_subs is absent, missingId was
        // set to R.id.amount_subs just before the failed lookup, and that id is reported below.
        bind@ do {
            val amountDiscount = ViewBindings.findChildViewById<TextView>(view, R.id.amount_discount) ?: break@bind
            missingId = R.id.amount_likes
            val amountLikes = ViewBindings.findChildViewById<TextView>(view, R.id.amount_likes) ?: break@bind
            missingId = R.id.amount_subs
            val amountSubs = ViewBindings.findChildViewById<TextView>(view, R.id.amount_subs) ?: break@bind
            missingId = R.id.amount_views
            val amountViews = ViewBindings.findChildViewById<TextView>(view, R.id.amount_views) ?: break@bind
            missingId = R.id.btn_close
            val btnClose = ViewBindings.findChildViewById<ImageView>(view, R.id.btn_close) ?: break@bind
            missingId = R.id.card_get_now
            val cardGetNow = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.card_get_now) ?: break@bind
            missingId = R.id.img_coin
            val imgCoin = ViewBindings.findChildViewById<ImageView>(view, R.id.img_coin) ?: break@bind
            missingId = R.id.img_special_offer_coins
            val imgSpecialOfferCoins =
                ViewBindings.findChildViewById<ImageView>(view, R.id.img_special_offer_coins) ?: break@bind
            missingId = R.id.label_discount_tag
            val labelDiscountTag = ViewBindings.findChildViewById<TextView>(view, R.id.label_discount_tag) ?: break@bind
            missingId = R.id.layout_coin_amount
            val layoutCoinAmount =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_coin_amount) ?: break@bind
            missingId = R.id.layout_likes
            val layoutLikes = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_likes) ?: break@bind
            missingId = R.id.layout_offer
            val layoutOffer = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_offer) ?: break@bind
            missingId = R.id.layout_pack_discount
            val layoutPackDiscount =
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_pack_discount) ?: break@bind
            missingId = R.id.layout_price
            val layoutPrice = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_price) ?: break@bind
            missingId = R.id.layout_special_offer
            val layoutSpecialOffer =
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_special_offer) ?: break@bind
            missingId = R.id.layout_subscribers
            val layoutSubscribers =
                ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_subscribers) ?: break@bind
            missingId = R.id.layout_views
            val layoutViews = ViewBindings.findChildViewById<LinearLayout>(view, R.id.layout_views) ?: break@bind
            missingId = R.id.txt_coin_amount
            val txtCoinAmount = ViewBindings.findChildViewById<TextView>(view, R.id.txt_coin_amount) ?: break@bind
            missingId = R.id.txt_offer_price
            val txtOfferPrice = ViewBindings.findChildViewById<TextView>(view, R.id.txt_offer_price) ?: break@bind
            missingId = R.id.txt_price
            val txtPrice = ViewBindings.findChildViewById<TextView>(view, R.id.txt_price) ?: break@bind
            missingId = R.id.txt_you_will_get
            val txtYouWillGet = ViewBindings.findChildViewById<TextView>(view, R.id.txt_you_will_get) ?: break@bind
            missingId = R.id.view_subscribers
            val viewSubscribers = ViewBindings.findChildViewById<ImageView>(view, R.id.view_subscribers) ?: break@bind
            missingId = R.id.view_views
            val viewViews = ViewBindings.findChildViewById<ImageView>(view, R.id.view_views) ?: break@bind
            // The cast requires the inflated root to be a ConstraintLayout; otherwise it throws
            // ClassCastException.
            binding = DialogSpecialOfferCoinBinding(
                view as ConstraintLayout,
                amountDiscount, amountLikes, amountSubs, amountViews, btnClose,
                cardGetNow, imgCoin, imgSpecialOfferCoins, labelDiscountTag, layoutCoinAmount,
                layoutLikes, layoutOffer, layoutPackDiscount, layoutPrice,
                layoutSpecialOffer, layoutSubscribers, layoutViews, txtCoinAmount,
                txtOfferPrice, txtPrice, txtYouWillGet, viewSubscribers, viewViews
            )
            // Returning from inside the loop is the only way to skip the error path after it.
            return binding.root
        } while (false)
        // Reached only through a break. getResourceName gives the full package:type/name form of
        // the id for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read in onCreate. Both fields must already be set, or
        // this throws before super is called.
        outState.putString("_product_data_", gson.toJson(product))
        outState.putString("_sku_data_", gson.toJson(productDetails))
        super.onSaveInstanceState(outState)
    }


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every step sits in one try block. Any exception, such as an unset field or an empty
        // offer token, is printed, and the steps after it are skipped, including attaching the
        // click listeners.
        try {
            val bannerData = SKUDataContainer(product, productDetails).createBannerData(
                productUtil
            )
            // Quantity is scaled by multiplier. For example, quantity 100 and multiplier 3 give
            // "300" in all three count fields, which the currency switch below may then replace.
            val amount = (product.quantity * product.multiplier).toString()

            binding.amountViews.text = amount
            binding.amountSubs.text = amount
            binding.amountLikes.text = amount
            // A discount of 25 is shown as "25%".
            binding.amountDiscount.text = bannerData.discount.toString()+"%"
            binding.labelDiscountTag.text = bannerData.discountTag
            // With the MORE tag, txtPrice gets mainCoin and txtOfferPrice gets moreCoin, each with
            // ic_coin_small as its left drawable. Any other tag puts the mainPrice and
            // discountPrice strings in those fields, with no drawable set here.
            if (bannerData.discountTag == "MORE") {
                binding.txtPrice.text = bannerData.mainCoin.toString()
                binding.txtPrice.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_coin_small),
                    null,
                    null,
                    null)
                binding.txtOfferPrice.text = bannerData.moreCoin.toString()
                binding.txtOfferPrice.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_coin_small)
                    , null,
                    null,
                    null)
            } else {
                binding.txtPrice.text = bannerData.mainPrice
                binding.txtOfferPrice.text = bannerData.discountPrice
            }


            // Hidden by default. Only currency 1 makes the coin row visible.
            binding.layoutCoinAmount.makeGone()
            // Currency 1 replaces all three counts with PriceCalculator's VIP values for the
            // scaled amount. 2 zeroes subs and likes, leaving views. 3 zeroes only likes. 4 zeroes
            // only subs. Any other value keeps all three counts from above.
            when (product.currency) {
                1 -> {
                    binding.layoutCoinAmount.makeVisible()
                    binding.amountViews.text =
                        productUtil.viewCountVip(product.quantity * product.multiplier).toString()
                    binding.amountSubs.text =
                        productUtil.subscribeCountVip(product.quantity * product.multiplier)
                            .toString()
                    binding.amountLikes.text =
                        productUtil.likeCountVip(product.quantity * product.multiplier).toString()

                    // The %,d format groups digits by the default locale, so 12000 becomes
                    // "12,000" in an English locale and the row reads "+12,000 Coins".
                    val coinStr = String.format(Locale.getDefault(), "%,d", bannerData.moreCoin)
                    binding.txtCoinAmount.text = "+$coinStr Coins"
                }
                2 -> {
                    binding.amountSubs.text = "0"
                    binding.amountLikes.text = "0"
                }
                3 -> {
                    binding.amountLikes.text = "0"
                }
                4 -> {
                    binding.amountSubs.text = "0"
                }
                else -> {
                    binding.layoutCoinAmount.makeGone()
                }
            }

            var offers: List<BillingFlowParams.ProductDetailsParams>? = null
            // For "subs", only the offer at FIRST_OFFER_INDEX is used. If there are no offers or that
            // entry is null, offers stays null and is still handed to the get-now listener. Other types
            // build one offer with no token.
            when (productDetails.productType) {
                "subs" -> {
                    val offerDetails = productDetails.subscriptionOfferDetails
                    if (offerDetails != null) {
                        val offerDetail = offerDetails[FIRST_OFFER_INDEX]
                        if (offerDetail != null) {
                            val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                            builder.setProductDetails(productDetails)
                            val offerToken = offerDetail.offerToken
                            // An empty or null token throws here. The outer catch handles it, so
                            // neither click listener is attached.
                            if (TextUtils.isEmpty(offerToken)) {
                                throw IllegalArgumentException("offerToken can not be empty")
                            }
                            builder.setOfferToken(offerToken)
                            // Exactly one entry: the subscription product paired with the token of
                            // the offer at FIRST_OFFER_INDEX.
                            offers = listOf(builder.build())
                        }
                    }
                }
                else -> {
                    // Non-"subs" product types take no offer token, so only the product details
                    // are set on the builder.
                    val builder = BillingFlowParams.ProductDetailsParams.newBuilder()
                    builder.setProductDetails(productDetails)
                    offers = listOf(builder.build())
                }
            }

            // Set Click Listeners
            binding.btnClose.setOnClickListener(ClickDispatcher(this))
            // The close icon and the get-now card each get this dialog. The get-now listener also
            // receives the offers list as built above, which may be null.
            binding.cardGetNow.setOnClickListener(DispatchingClickListener(this, offers))

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    companion object {
        /**
         * Index of the offer whose token is used for "subs" products.
         */
        private const val FIRST_OFFER_INDEX = 0
    }
}
