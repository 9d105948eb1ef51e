/*
 * Shows a list of CampaignItem rows, each drawn by a HistoryView from the view_history layout. A
 * click travels from the HistoryView to this adapter, which passes the item on to the optional
 * OnCampaignClickListener.
 */
package com.zalraro.sub_for_sub.ui.link

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem

class CampaignHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    HistoryView.CampaignClickListener {

    var campaigns: List<CampaignItem> = listOf()
    var listener: OnCampaignClickListener? = null

    interface OnCampaignClickListener {
        fun onCampaignClick(item: CampaignItem)
    }

    class CampaignViewHolder(val view: HistoryView) : RecyclerView.ViewHolder(view.rootView)

    override fun onCampaignClick(item: CampaignItem) {
        listener?.onCampaignClick(item)
    }

    override fun getItemCount(): Int {
        return if (campaigns.isEmpty()) 0 else campaigns.size
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only builds CampaignViewHolder; the adapter
        // registers itself as each row's listener, and a null listener drops the click.
        val viewHolder = holder as CampaignViewHolder
        val item = campaigns[position]
        viewHolder.view.setListener(this)
        viewHolder.view.setCampaign(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The HistoryView is looked up inside the inflated layout, and the holder's row is that
        // layout's topmost view, not the HistoryView itself.
        val view = inflater.inflate(R.layout.view_history, parent, false)
            .findViewById<HistoryView>(R.id.view_history)

        return CampaignViewHolder(view)
    }
}
