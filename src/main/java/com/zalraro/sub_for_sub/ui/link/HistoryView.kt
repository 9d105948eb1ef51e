/*
 * Binds one campaign's video title, channel title and thumbnail to child views found after
 * inflation, and makes the whole row clickable through a DispatchingClickListener that carries the
 * campaign.
 */
package com.zalraro.sub_for_sub.ui.link

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.create.DispatchingClickListener
import app.ext.loadUrlImage
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem

/**
 * Row of the campaign history: the campaign's video and channel. Its children come from
 * view_history, so this view must be inflated from XML.
 */
class HistoryView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * These stay null until onFinishInflate, and the ?. calls in setCampaign make a bind before
     * that a no-op for them.
     */
    private var thumbnailView: AppCompatImageView? = null
    private var titleText: TextView? = null
    private var channelText: TextView? = null
    @JvmField var listener: CampaignClickListener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        thumbnailView = findViewById(R.id.image_video)
        titleText = findViewById(R.id.text_video_title)
        channelText = findViewById(R.id.text_channel_title)
    }

    fun setCampaign(campaign: CampaignItem) {
        titleText?.text = campaign.video.title
        channelText?.text = campaign.channel.title
        thumbnailView?.loadUrlImage(context, campaign.video.thumbnailUrl)
        // The listener is read at click time, so one set after binding still gets the click.
        setOnClickListener(DispatchingClickListener(this, campaign))
    }

    fun setListener(listener: CampaignClickListener?) {
        this.listener = listener
    }

    interface CampaignClickListener {
        fun onCampaignClick(item: CampaignItem)
    }
}
