/*
 * Binds a list of SKUDataContainer items to RecyclerView rows and relays purchase taps outward.
 * The adapter is itself every row's PurchaseListener, so onPurchase receives the tapped item and
 * passes it to onPackageClickListener. With no listener set, taps are dropped.
 */
package shop

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.SKUDataContainer
import com.zalraro.sub_for_sub.view.InAppProductView
import javax.inject.Inject

/**
 * The coin packs of BuyCoinFragment, one InAppProductView row each; a row's purchase tap goes to
 * [onPackageClickListener].
 */
class BuyCoinPackageAdapter @Inject constructor() :
    RecyclerView.Adapter<BuyCoinPackageAdapter.ViewHolder>(), InAppProductView.PurchaseListener {

    /**
     * The owner implements this callback to learn which pack was tapped.
     */
    interface OnPackageClickListener {
        fun onPackageClick(sku: SKUDataContainer)
    }

    /**
     * Holds the inflated row already cast to InAppProductView, so binding needs no view lookups.
     */
    class ViewHolder(val productView: InAppProductView) : RecyclerView.ViewHolder(productView)

    /** Replaced by its owner, which then notifies the adapter. */
    var skuDetailsList: MutableList<SKUDataContainer> = mutableListOf()

    var onPackageClickListener: OnPackageClickListener? = null

    override fun onPurchase(skuDataContainer: SKUDataContainer) {
        onPackageClickListener?.onPackageClick(skuDataContainer)
    }

    override fun getItemCount(): Int = skuDetailsList.size

    // The row is inflated from XML so that InAppProductView finds its children in onFinishInflate.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_in_app_product, parent, false) as InAppProductView
    )

    /**
     * Each bind sets both the listener and the item again, so a recycled row never keeps data from
     * its earlier position.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.productView.setListener(this)
        holder.productView.setSkuDetailsItem(skuDetailsList[position])
    }
}
