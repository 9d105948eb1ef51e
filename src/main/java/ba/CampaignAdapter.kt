/*
 * RecyclerView adapter over a plain list. It is both the adapter and every row's
 * CampaignView.Listener, and it turns row callbacks into calls on its own Listener. Assigning
 * items does not call any notify method by itself.
 */
package ba

import android.view.ViewGroup
import action.CampaignAction
import androidx.recyclerview.widget.RecyclerView
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.view.CampaignView
import javax.inject.Inject
import y8.CampaignStatus

/**
 * The rows of the campaigns list, one CampaignView each. A row's click and options-menu choices
 * go to [listener]; a status change arrives as the CampaignStatus it asks for.
 */
class CampaignAdapter @Inject constructor() : RecyclerView.Adapter<CampaignAdapter.ViewHolder>(),
    CampaignView.Listener {

    /**
     * Read on every bind and count. A new list shows only after a notify call on the adapter.
     */
    var items: List<CampaignItem> = emptyList()

    /**
     * While null, every row event is dropped.
     */
    var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = CampaignView(parent.context, null)
        view.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // One listener, the adapter, serves all rows. Each callback carries its CampaignItem, so
        // no position lookup is needed.
        view.listener = this
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A recycled view gets the item at its new position here, replacing whatever it showed
        // before.
        holder.view.setCampaignItem(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun onCampaignClick(item: CampaignItem) {
        listener?.onDetailsClick(item)
    }

    override fun onCampaignAction(item: CampaignItem, action: CampaignAction) {
        // The when is exhaustive over CampaignAction, so a new action will not compile until it is
        // mapped. For example, PAUSE reaches the listener as CampaignStatus.PAUSED.
        val status = when (action) {
            CampaignAction.PAUSE -> CampaignStatus.PAUSED
            CampaignAction.REFUND -> CampaignStatus.REFUNDED
            CampaignAction.RESUME -> CampaignStatus.RESUMED
        }
        listener?.onStatusChange(item, status)
    }

    override fun onRecreate(item: CampaignItem) {
        listener?.onRecreateClick(item)
    }

    override fun onRemove(item: CampaignItem) {
        listener?.onRemoveClick(item)
    }

    override fun onReport(item: CampaignItem) {
        listener?.onReportClick(item)
    }

    class ViewHolder(val view: CampaignView) : RecyclerView.ViewHolder(view)

    /**
     * Receives the row events already resolved to their item. A plain row click arrives as
     * onDetailsClick.
     */
    interface Listener {
        fun onStatusChange(item: CampaignItem, status: CampaignStatus)
        fun onRecreateClick(item: CampaignItem)
        fun onReportClick(item: CampaignItem)
        fun onRemoveClick(item: CampaignItem)
        fun onDetailsClick(item: CampaignItem)
    }
}
