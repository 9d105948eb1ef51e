/*
 * A FrameLayout that inflates item_offer_coin into itself and exposes the purchase button and
 * three text fields for the adapter to fill in. It also holds the click listener that the adapter
 * assigns to it.
 */
package com.zalraro.sub_for_sub.ui.create

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.boost2.CoinOfferData
import com.zalraro.sub_for_sub.R

class CreateCoinView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    @JvmField var listener: CoinClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_offer_coin, this)
    }

    lateinit var btnPurchase: ConstraintLayout
    lateinit var reward: AppCompatTextView
    lateinit var discount: AppCompatTextView
    lateinit var discountTag: AppCompatTextView

    /**
     * The lookups run from onFinishInflate, which is called only when this view is inflated from
     * XML. A view built in code leaves these lateinit fields unset, and reading them throws.
     */
    private fun getReferences() {
        btnPurchase = findViewById(R.id.btn_purchase)
        reward = findViewById(R.id.amount_reward)
        discount = findViewById(R.id.amount_discount)
        discountTag = findViewById(R.id.label_discount_tag)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        getReferences()
    }

    fun setListener(listener: CoinClickListener) {
        this.listener = listener
    }

    interface CoinClickListener {
        fun onCoinSelected(coinOffer: CoinOfferData)
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
