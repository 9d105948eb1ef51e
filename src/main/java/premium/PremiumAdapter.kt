/*
 * Shows premium product rows in a RecyclerView and reports taps to a SelectionListener. update
 * replaces items, onCreateViewHolder inflates item_premium and wires its views into an
 * ItemPremiumBinding by hand, and onBindViewHolder fills each row from its PremiumProductData. The
 * adapter never changes isSelected itself: a tap only calls the listener with the product's
 * details and the current list. The highlighted row changes once new data comes back through
 * update.
 */
package premium

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.binding.ItemPremiumBinding
import app.util.PriceFormatter
import com.zalraro.sub_for_sub.R
import com.android.billingclient.api.ProductDetails
import com.zalraro.sub_for_sub.data.model.PremiumProductData

class PremiumAdapter :
    RecyclerView.Adapter<PremiumAdapter.ViewHolder>() {
    /**
     * Replaced wholesale by update; onBindViewHolder indexes it by position, so it must match what
     * the RecyclerView was last told.
     */
    var items: MutableList<PremiumProductData> = mutableListOf()
    /**
     * Without a listener, taps do nothing.
     */
    var listener: SelectionListener? = null

    inner class ViewHolder(
        val binding: ItemPremiumBinding,
    ) :
        RecyclerView.ViewHolder(binding.root)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * attachToRoot is false because RecyclerView adds the view itself; the layout root must be
         * a ConstraintLayout or the cast below throws ClassCastException.
         */
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_premium, parent, false)
        val root = view as ConstraintLayout
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var missingId = R.id.layout_discount
        val layoutDiscount = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.layout_discount)
        if (layoutDiscount != null) {
            missingId = R.id.radio_button
            val radioButton = ViewBindings.findChildViewById<RadioButton>(view, R.id.radio_button)
            if (radioButton != null) {
                missingId = R.id.text_discount
                val textDiscount = ViewBindings.findChildViewById<TextView>(view, R.id.text_discount)
                if (textDiscount != null) {
                    missingId = R.id.text_discount_tag
                    val textDiscountTag = ViewBindings.findChildViewById<TextView>(view, R.id.text_discount_tag)
                    if (textDiscountTag != null) {
                        missingId = R.id.text_duration
                        val textDuration = ViewBindings.findChildViewById<TextView>(view, R.id.text_duration)
                        if (textDuration != null) {
                            missingId = R.id.text_main_price
                            val textMainPrice = ViewBindings.findChildViewById<TextView>(view, R.id.text_main_price)
                            if (textMainPrice != null) {
                                missingId = R.id.text_trial
                                val textTrial = ViewBindings.findChildViewById<TextView>(view, R.id.text_trial)
                                if (textTrial != null) {
                                    missingId = R.id.text_title
                                    val textTitle = ViewBindings.findChildViewById<TextView>(view, R.id.text_title)
                                    // text_discount_price is looked up only when text_title
                                    // exists, so missingId moves past text_title only then. If
                                    // text_title is present but text_discount_price is absent, the
                                    // error names text_discount_price.
                                    val textDiscountPrice = textTitle?.let {
                                        missingId = R.id.text_discount_price
                                        ViewBindings.findChildViewById<TextView>(view, R.id.text_discount_price)
                                    }
                                    if (textTitle != null && textDiscountPrice != null) {
                                        // The same root view fills the first two constructor
                                        // slots.
                                        val binding = ItemPremiumBinding(
                                            root,
                                            root,
                                            layoutDiscount,
                                            radioButton,
                                            textDiscount,
                                            textDiscountTag,
                                            textDuration,
                                            textMainPrice,
                                            textTrial,
                                            textTitle,
                                            textDiscountPrice,
                                        )
                                        return ViewHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        /**
         * Reached only when a lookup returned null; getResourceName turns the recorded id into its
         * full resource name for the message.
         */
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Any exception while binding is printed, and the rest of the row is left as it was,
        // possibly still showing a recycled row's data.
        try {
            holder.binding.apply {
                textTitle.text = item.title
                // The formatted currency code is followed directly by the price string as stored,
                // with nothing inserted between them.
                textDiscountPrice.text =
                    PriceFormatter.format(item.currencyCode) + item.discountPrice
                textDiscount.text = item.discount
                radioButton.isChecked = item.isSelected
                textMainPrice.text =
                    PriceFormatter.format(item.currencyCode) + item.mainPrice
                // Both branches set a background, so a recycled row never keeps the previous
                // item's highlight.
                if (item.isSelected)
                    layoutDiscount.background = layoutDiscount.context.getDrawable(R.drawable.bg_subs_active)
                else
                    layoutDiscount.background = layoutDiscount.context.getDrawable(R.drawable.bg_subs_inactive)

                // The card and the radio button report the same item. items is read when the click
                // happens, so the listener receives the list that is current at that moment.
                layoutDiscount.setOnClickListener {
                        listener?.onItemSelected(item.productDetails,items)
                }
                radioButton.setOnClickListener {
                    listener?.onItemSelected(item.productDetails,items)
                }


            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the rows with [list] (PremiumProductData entries) and redraws them.
     */
    fun update(list: List<*>) {
        // Entries that are not PremiumProductData, including nulls, are dropped, so [product, "x",
        // null] yields one row; notifyDataSetChanged then rebinds every row.
        items = list.filterIsInstance<PremiumProductData>().toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
          // Both branches return items.size, so an empty list gives 0.
          if (items.isEmpty())  return 0
        else return items.size
    }

    /**
     * Receives the tapped product's billing ProductDetails and the full row list, so the
     * implementer can mark the chosen entry and pass the result to update.
     */
    interface SelectionListener {
        fun onItemSelected(productDetails: ProductDetails, productList: List<PremiumProductData>)
    }

}
