/*
 * Shows one purchasable coin pack, read from an SKUDataContainer, in a layout inflated straight
 * into this view. Child references are looked up in onFinishInflate, so setSkuDetailsItem works
 * only once inflation has finished. It fills in the quantities, price, discount and coin image,
 * and connects the purchase button to the listener. An injected SharedPrefs chooses between two
 * discount wordings, and an injected PriceCalculator supplies the quantities and discount figures.
 */
package com.zalraro.sub_for_sub.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import view.base.HiltInAppProductFrameLayout
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import prefs.SharedPrefs
import app.util.PriceCalculator

import java.util.Locale
import javax.inject.Inject

class InAppProductView : HiltInAppProductFrameLayout {

    /**
     * Field-injected through the Hilt base class; setSkuDetailsItem reads it when binding, so
     * injection must already be done by then.
     */
    @Inject
    lateinit var sharedPref: SharedPrefs

    @Inject
    lateinit var productUtil: PriceCalculator

    @JvmField var listener: PurchaseListener? = null

    private lateinit var productCoins: TextView
    private lateinit var productSave: TextView
    private lateinit var productPrice: TextView
    private lateinit var btnPurchase: ConstraintLayout
    private lateinit var productSaveTag: TextView

    private lateinit var subs: TextView
    private lateinit var views: TextView
    private lateinit var imgCoin:ImageView

    /**
     * Inflates item_buy_coin with this view as its parent, so its children can be found directly
     * with findViewById.
     */
    constructor(context: Context, attrs: AttributeSet?): super (context, attrs, DEFAULT_STYLE) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.item_buy_coin, this)
    }

    private fun getReferences() {
        btnPurchase = findViewById(R.id.btn_purchase)
        productCoins = findViewById(R.id.txt_quantity)
        productSave = findViewById(R.id.txt_discount_amount)
        productSaveTag = findViewById(R.id.txt_discount_tag)
        productPrice = findViewById(R.id.txt_price)
        subs = findViewById(R.id.txt_subs_quantity)
        views = findViewById(R.id.txt_view_quantity)
        imgCoin = findViewById(R.id.img_coin)
    }

    /**
     * Calls super first, then fetches the references. Until this runs, the lateinit view fields
     * are unset and setSkuDetailsItem would throw.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        getReferences()
    }

    fun setListener(listener: PurchaseListener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    fun setSkuDetailsItem(skuDataContainer: SKUDataContainer) {
        // The handler captures the container passed to this call, and reads listener only at click
        // time, so a null listener turns the click into a no-op.
        btnPurchase.setOnClickListener { listener?.onPurchase(skuDataContainer) }

        val product = skuDataContainer.product
        // The displayed count is the calculator's figure for product.quantity times the product's
        // multiplier; a figure of 50 with multiplier 2 shows 100.
        val subsQuantity: String =
            (productUtil.subscribeCountVip(product.quantity) * product.multiplier).toString()
        val viewQuantity: String =
            (productUtil.viewCountVip(product.quantity) * product.multiplier).toString()

        subs.text = subsQuantity
        views.text = viewQuantity

        productCoins.text = String.format(Locale.getDefault(), "%,d", product.coins)

        productPrice.text = skuDataContainer.productDetails.oneTimePurchaseOfferDetails?.formattedPrice.toString()
        productCoins.text = product.coins.toString()
        // Only the exact stored value MORE selects the markup wording. A missing key or any other
        // value falls through to the percent-off branch.
        if (sharedPref.prefs.getString("SHOW_TAG_IN_PURCHASE", null) == "MORE"){
            productSave.text = productUtil.discountMarkup(product.quantity, product.price).toString()
            productSaveTag.text = "More"
        }
        else {
            productSave.text = productUtil.discountPercent(product.quantity, product.price).toString()
            productSaveTag.text = "OFF"
        }

        //Pick the coin image from the product id:
        if (product.productId.contains("coin01")) { imgCoin.setImageResource(R.drawable.img_coin01) }
        if (product.productId.contains("coin02")) { imgCoin.setImageResource(R.drawable.img_coin02) }
        if (product.productId.contains("coin03")) { imgCoin.setImageResource(R.drawable.img_coin03) }
        if (product.productId.contains("coin04")){  imgCoin.setImageResource(R.drawable.img_coin04) }
        if (product.productId.contains("coin07")){  imgCoin.setImageResource(R.drawable.img_coin05) }
        if (product.productId.contains("coin08")){  imgCoin.setImageResource(R.drawable.img_coin06) }
        if (product.productId.contains("coin05")){  imgCoin.setImageResource(R.drawable.img_coin07) }
        if (product.productId.contains("coin06")){  imgCoin.setImageResource(R.drawable.img_coin08) }
    }

    interface PurchaseListener{
        fun onPurchase(skuDataContainer: SKUDataContainer)
    }

    companion object {
        const val DEFAULT_STYLE: Int = 0
    }
}
