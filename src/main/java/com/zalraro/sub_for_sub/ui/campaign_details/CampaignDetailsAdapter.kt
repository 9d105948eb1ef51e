/*
 * Binds a list of UserAction rows to recycled CampaignDetailsView items. CampaignDetailsActivity
 * replaces items and notifies the adapter. Each created view gets the screenshot listener once,
 * and binding only pushes the row's data into it.
 */
package com.zalraro.sub_for_sub.ui.campaign_details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.UserAction
import com.zalraro.sub_for_sub.view.CampaignDetailsView

/**
 * The rows of CampaignDetailsActivity, one CampaignDetailsView per action; a row's screenshot
 * button goes to [listener].
 */
class CampaignDetailsAdapter(
    private val listener: CampaignDetailsView.ScreenshotListener
) : RecyclerView.Adapter<CampaignDetailsAdapter.ViewHolder>() {

    /**
     * Starts empty, so the list shows no rows until the activity assigns the fetched actions.
     */
    var items: List<UserAction> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_campaign_details, parent, false) as CampaignDetailsView
        // The listener is set only when the view is created. Recycled views keep it, since it is
        // the same for every row.
        view.setListener(listener)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position comes from the range getItemCount reports, so items must not change without
        // a notify call.
        holder.view.setUserDetails(items[position])
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val view: CampaignDetailsView) : RecyclerView.ViewHolder(view)
}
