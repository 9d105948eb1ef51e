/*
 * Shows one boost pack's reward, discount label and price as BoostData gives them, in child views
 * found after inflation, and makes the card clickable through a DispatchingClickListener that
 * carries the pack.
 */
package com.zalraro.sub_for_sub.ui.link

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.boost2.BoostData
import app.create.DispatchingClickListener
import com.android.billingclient.api.ProductDetails
import com.zalraro.sub_for_sub.R

/**
 * Boost pack card of the link screen: reward, "% MORE/OFF" label and Play price. Its children come
 * from view_link_boost, so this view must be inflated from XML.
 */
class LinkBoostView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * These stay null until onFinishInflate; a setBoostPack call before that leaves the texts
     * unset.
     */
    private var rewardText: TextView? = null
    private var discountText: TextView? = null
    private var priceText: TextView? = null
    @JvmField var listener: ProductClickListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        rewardText = findViewById(R.id.text_reward)
        discountText = findViewById(R.id.text_discount)
        priceText = findViewById(R.id.text_price)
    }

    fun setBoostPack(boostPack: BoostData) {
        rewardText?.text = boostPack.reward
        discountText?.text = boostPack.discount
        priceText?.text = boostPack.price
        // A click asks for the pack's Play product.
        setOnClickListener(DispatchingClickListener(this, boostPack))
    }

    fun setListener(listener: ProductClickListener?) {
        this.listener = listener
    }

    interface ProductClickListener {
        /**
         * The callback receives Play's ProductDetails, not the BoostData the card is bound to.
         */
        fun onProductClick(productDetails: ProductDetails)
    }
}
