package com.zalraro.sub_for_sub.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import com.zalraro.sub_for_sub.data.model.VideoResponse
import app.util.ImageLoader

/**
 * View class for a video item.
 *
 */
class LinkView: FrameLayout {

    /**
     * These are nullable so the view references can be released on detach.
     */
    private var thumbnailView: ImageView? = null
    private var lengthText: TextView? = null
    private var titleText: TextView? = null
    private var bodyLayout: ConstraintLayout? = null
    private var listener: VideoListener? = null

    /**
     * Create an instance of the View and inflate the video item layout into it.
     *
     */
    constructor(context: Context, attrs: AttributeSet?) : super (context, attrs, DEFAULT_STYLE) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // Children attach directly to this view. References are fetched in onFinishInflate, so
        // this view must come from XML inflation.
        inflater.inflate(R.layout.item_video, this)
    }

    /**
     * Handles fetching of XML views upon completion of layout inflation.
     */
    private fun getReferences() {
        thumbnailView = findViewById(R.id.image_campaign)
        titleText = findViewById(R.id.text_campaign_title)
        lengthText = findViewById(R.id.text_video_length)
        bodyLayout = findViewById(R.id.video_body)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // They are fetched again on the next bind, so a reattached row shows its new item.
        thumbnailView = null
        lengthText = null
        titleText = null
        bodyLayout = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        getReferences()
    }

    /**
     * Maps the campaign's video and channel to the view and sets up the click callback.
     *
     * @param[CampaignItem]
     */
    @SuppressLint("SetTextI18n")
    fun setCampaignItem(campaignItem: CampaignItem) {
        getReferences()
        titleText?.text = campaignItem.video.title
        // This field shows the channel title.
        lengthText?.text = campaignItem.channel.title

        thumbnailView?.let {
            ImageLoader.load(it, context, campaignItem.video.thumbnailUrl)
        }
        // A snapshot of the campaign's video and channel, built on each bind. The click reports
        // this snapshot, not live data.
        val videoResponse = VideoResponse(campaignItem.video.uid, campaignItem.video.title,
            campaignItem.video.thumbnailUrl, campaignItem.channel.uid,
            campaignItem.channel.title, campaignItem.channel.description, campaignItem.channel.thumbnailUrl)
        bodyLayout?.setOnClickListener { listener?.onVideoClick(videoResponse) }
    }

    /**
     * Passing null detaches the listener, and clicks then do nothing.
     */
    fun setListener(listener: VideoListener?) {
        this.listener = listener
    }

    /**
     * Listener interface for callback response.
     *
     */
    interface VideoListener {
        fun onVideoClick(videoResponse: VideoResponse)
    }

    companion object {
        /**
         * Passed as defStyleAttr. A value of 0 means no theme attribute supplies default styling.
         */
        const val DEFAULT_STYLE: Int = 0
    }

}
