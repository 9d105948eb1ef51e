/*
 * Shows one purchasable boost pack as a card: init inflates the layout, onFinishInflate binds the
 * child views, and setBoostPack fills them from a SKUDataContainer. The reward text and icon
 * follow the product's currency code (2 views, 3 subs, 4 likes, 5 comments), the price comes from
 * the store offer's formatted price, and the discount tag comes from formatDiscount. That tag uses
 * the injected PriceCalculator and the tag mode stored in SharedPrefs. A tap on the purchase
 * button hands the same container to the PurchaseListener.
 */
package com.zalraro.sub_for_sub.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ext.loadResImage
import prefs.SharedPrefs
import app.util.PriceCalculator
import view.base.HiltBoostFrameLayout
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.Product
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import javax.inject.Inject

class BoostView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = DEFAULT_VALUE,
) : HiltBoostFrameLayout(context, attrs, defStyleAttr) {

    /**
     * Field-injected, so formatDiscount and tagMode work only after injection has filled these
     * fields.
     */
    @Inject
    lateinit var productUtil: PriceCalculator

    @Inject
    lateinit var sharedPref: SharedPrefs

    @JvmField var listener: PurchaseListener? = null

    private lateinit var btnPurchase: ConstraintLayout
    private lateinit var reward: AppCompatTextView
    private lateinit var discount: AppCompatTextView
    private lateinit var price: AppCompatTextView
    private lateinit var image: AppCompatImageView

    /**
     * Inflating with this view as root attaches the layout's views as children; they are looked up
     * later, in onFinishInflate.
     */
    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.item_link_boost, this)
    }

    private fun getReferences() {
        btnPurchase = findViewById(R.id.btn_purchase)
        reward = findViewById(R.id.amount_reward)
        discount = findViewById(R.id.amount_discount)
        price = findViewById(R.id.amount_cost)
        image = findViewById(R.id.image_coin)
    }

    // "MORE" relates the extra units to the base quantity for the price, "OFF" relates them to the pack quantity
    fun formatDiscount(product: Product): String {
        // Currency 2 delegates both modes to PriceCalculator; 3 and 4 compute MORE here and
        // delegate OFF; every other code, including 5, computes both modes here from commentCount.
        // tagMode is read again from preferences on each comparison.
        when (product.currency) {
            2 -> {
                return if (tagMode == "MORE") {
                    "${productUtil.viewDiscountInverse(
                        product.price,
                        product.quantity,
                        product.viewDuration
                    )}% $tagMode"
                } else {
                    "${productUtil.viewDiscount(
                        product.price,
                        product.quantity,
                        product.viewDuration
                    )}% $tagMode"
                }

            }
            3 -> {
                return if (tagMode == "MORE") {
                    // Example: if the price converts to a base of 100 and the pack quantity is
                    // 120, then (120 - 100) * 100 / 100 = 20, shown as 20% MORE. Integer division
                    // truncates, and a base of 0 throws ArithmeticException.
                    val baseQuantity = productUtil.subscribeCount(
                        productUtil.toViewCount(product.price),
                        product.viewDuration
                    )
                    "${(product.quantity - baseQuantity) * 100 / baseQuantity}% $tagMode"
                } else {
                    "${productUtil.subscribeDiscount(
                        product.price,
                        product.quantity,
                        product.viewDuration
                    )}% $tagMode"
                }

            }
            4 -> {
                return if (tagMode == "MORE") {
                    val baseQuantity = productUtil.likeCount(
                        productUtil.toViewCount(product.price),
                        product.viewDuration
                    )
                    "${(product.quantity - baseQuantity) * 100 / baseQuantity}% $tagMode"
                } else {
                    "${productUtil.commentDiscount(
                        product.price,
                        product.quantity,
                        product.viewDuration
                    )}% $tagMode"
                }
            }
            else -> {
                return if (tagMode == "MORE") {
                    val baseQuantity = productUtil.commentCount(
                        productUtil.toViewCount(product.price),
                        product.viewDuration
                    )
                    "${(product.quantity - baseQuantity) * 100 / baseQuantity}% $tagMode"
                } else {
                    // OFF divides the extra by the pack quantity instead: a base of 100 and a
                    // quantity of 120 give 2000 / 120 = 16, shown as 16% OFF.
                    val baseQuantity = productUtil.commentCount(
                        productUtil.toViewCount(product.price),
                        product.viewDuration
                    )
                    "${(product.quantity - baseQuantity) * 100 / product.quantity}% $tagMode"
                }
            }
        }
    }

    /**
     * Read from preferences on every access; a missing value, or any value other than MORE, gives
     * OFF.
     */
    val tagMode: String
        get() {
            return with(sharedPref.prefs){
                when (getString("SHOW_TAG_IN_PURCHASE", null)) {
                    "MORE" -> "MORE"
                    else -> "OFF"
                }
            }
        }

    override fun onFinishInflate() {
        super.onFinishInflate()
        getReferences()
    }

    fun setBoostPack(skuDataContainer: SKUDataContainer) {

        // Requires onFinishInflate to have bound the child views. Any exception, such as a zero
        // base in formatDiscount, skips the rest of the block, so the icon, the labelled reward
        // text and the click listener keep their earlier state.
        try {
            // The bare quantity stays only for a currency code outside 2 to 5; those four codes
            // overwrite it with a unit label below.
            reward.text = skuDataContainer.product.quantity.toString()
            price.text = skuDataContainer.productDetails.oneTimePurchaseOfferDetails?.formattedPrice.toString()
            discount.text = formatDiscount(skuDataContainer.product)
            when (skuDataContainer.product.currency) {
                2 -> {
                    image.loadResImage(context, com.zalraro.sub_for_sub.R.drawable.ic_view_fill)
                    reward.text = "${skuDataContainer.product.quantity} Views"
                }
                3 -> {
                    image.loadResImage(context, com.zalraro.sub_for_sub.R.drawable.ic_subscribe_fill)
                    reward.text = "${skuDataContainer.product.quantity} Subs"
                }
                4 -> {
                    image.loadResImage(context, com.zalraro.sub_for_sub.R.drawable.ic_thumb_up)
                    reward.text = "${skuDataContainer.product.quantity} Likes"
                }
                5 -> {
                    image.loadResImage(context, com.zalraro.sub_for_sub.R.drawable.ic_comment)
                    reward.text = "${skuDataContainer.product.quantity} Comments"
                }
            }
            // The listener is read at tap time, so a listener set after binding still takes
            // effect, and with no listener a tap does nothing.
            btnPurchase.setOnClickListener {
                listener?.onPurchase(skuDataContainer)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setListener(listener: PurchaseListener) {
        this.listener = listener
    }

    /**
     * Receives the container of the pack whose button was tapped.
     */
    interface PurchaseListener {
        fun onPurchase(skuDataContainer: SKUDataContainer)

    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
