/*
 * Shows purchasable boost packs and passes a chosen pack upward. The adapter registers itself as
 * every row's purchase listener, so a tap in a BoostView reaches onPurchase and from there the
 * listener given to setItemListener. Rows are rebuilt from the list handed to submitItems, which
 * always replaces the whole list at once.
 */
package app.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import com.zalraro.sub_for_sub.view.BoostView
import javax.inject.Inject

/**
 * One list of boost packs of BoostFragment, one BoostView row each; a row's purchase tap goes to
 * the item listener.
 */
class BoostAdapter @Inject constructor() :
    RecyclerView.Adapter<BoostAdapter.ViewHolder>(), BoostView.PurchaseListener {

    interface BoostItemListener {
        fun onSkuSelected(sku: SKUDataContainer)
    }

    class ViewHolder(val boostView: BoostView) : RecyclerView.ViewHolder(boostView)

    var items: List<SKUDataContainer> = listOf()
        private set

    /**
     * Null until setItemListener runs; taps before that are dropped by the safe call in
     * onPurchase.
     */
    private var itemListener: BoostItemListener? = null

    fun setItemListener(listener: BoostItemListener) {
        itemListener = listener
    }

    /**
     * Redraws every row without diffing; the list reference is kept exactly as passed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun submitItems(list: List<SKUDataContainer>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Forwards the pack tapped in any row; with no listener set, nothing happens.
     */
    override fun onPurchase(skuDataContainer: SKUDataContainer) {
        itemListener?.onSkuSelected(skuDataContainer)
    }

    override fun getItemCount(): Int = items.size

    // The row is inflated from XML so that BoostView finds its children in onFinishInflate.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_boost, parent, false) as BoostView
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Set on every bind because a recycled view may have been bound to any position; the same
        // adapter instance serves as listener for all rows.
        holder.boostView.setListener(this)
        holder.boostView.setBoostPack(items[position])
    }
}
