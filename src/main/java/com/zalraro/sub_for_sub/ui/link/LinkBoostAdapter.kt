/*
 * Lists BoostData packs, each drawn by a LinkBoostView inflated from view_link_boost. A tap on a
 * pack reaches this adapter as billing ProductDetails and is handed to the optional
 * OnProductClickListener; with no listener set, the tap is dropped.
 */
package com.zalraro.sub_for_sub.ui.link

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.boost2.BoostData
import com.zalraro.sub_for_sub.R
import com.android.billingclient.api.ProductDetails

class LinkBoostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    LinkBoostView.ProductClickListener {

    /**
     * Rows read this list by position at bind time; assigning a new list does not refresh them on
     * its own.
     */
    var boostPacks: List<BoostData> = listOf()
    var listener: OnProductClickListener? = null

    interface OnProductClickListener {
        fun onProductClick(productDetails: ProductDetails)
    }

    class BoostViewHolder(val view: LinkBoostView) : RecyclerView.ViewHolder(view.rootView)

    override fun onProductClick(productDetails: ProductDetails) {
        listener?.onProductClick(productDetails)
    }

    override fun getItemCount(): Int {
        return if (boostPacks.isEmpty()) 0 else boostPacks.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Only BoostViewHolder instances are created below, so this cast matches every holder the
        // adapter receives.
        val viewHolder = holder as BoostViewHolder
        val item = boostPacks[position]
        viewHolder.view.setListener(this)
        viewHolder.view.setBoostPack(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_link_boost, parent, false)
            .findViewById<LinkBoostView>(R.id.view_link_boost)

        return BoostViewHolder(view)
    }
}
