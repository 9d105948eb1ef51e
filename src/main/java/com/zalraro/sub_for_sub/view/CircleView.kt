/*
 * Shows one circle campaign as a card inflated from item_circle into this FrameLayout and forwards
 * taps on its state label to a listener. The child views are looked up in onFinishInflate.
 * setCampaign then binds an item's thumbnail, title, watch time, remaining views, type and join
 * state to them.
 */
package com.zalraro.sub_for_sub.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CircleItem

class CircleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    private lateinit var campaignImage: ImageView
    private lateinit var campaignTitle: TextView
    private lateinit var campaignType: TextView
    private lateinit var campaignDuration: TextView
    private lateinit var campaignState: TextView
    private lateinit var campaignRemUser: TextView
    private var listener: CircleItemClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_circle, this)
    }

    /**
     * Runs only from onFinishInflate, so calling setCampaign before this view has finished
     * inflating from XML hits uninitialized lateinit views.
     */
    private fun getReferences() {
        campaignImage = findViewById(R.id.image_campaign)
        campaignTitle = findViewById(R.id.text_campaign_title)
        campaignType = findViewById(R.id.text_campaign_type)
        campaignDuration = findViewById(R.id.text_duration)
        campaignState = findViewById(R.id.text_campaign_state)
        campaignRemUser = findViewById(R.id.text_rem_user)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        getReferences()
    }

    @SuppressLint("SetTextI18n")
    fun setCampaign(item: CircleItem) {
        Glide.with(context)
            .load(item.video.thumbnailUrl)
            .into(campaignImage)

        campaignTitle.text = item.video.title
        // Example: viewDuration 30 and remViews 5 show "Watch Time: 30sec" and "5 left".
        campaignDuration.text = "Watch Time: ${item.viewDuration}sec"
        campaignRemUser.text = "${item.remViews} left"
        Log.d("abc", "setCampaign: ${item.hasJoined}")

        // A joined item shows "Joined" and is made unclickable, which also decides below whether a
        // click listener is attached.
        if (item.hasJoined) {
            campaignState.text = "Joined"
            campaignState.isClickable = false
        } else {
            campaignState.text = "Join"
            campaignState.isClickable = true
        }
        campaignState.setTextColor(
            ContextCompat.getColor(context, R.color.colorPrimary)
        )


        // Any other type leaves the label's existing text in place.
        when (item.type) {
            "subscribe" -> {
                campaignType.text = "sub4sub"
            }

            "like" -> {
                campaignType.text = "like4like"

            }

            "view" -> {
                campaignType.text = "watch4watch"

            }
        }

        // For a joined item no listener is attached, and with isClickable false an earlier
        // listener on this label does not fire on touch.
        if (campaignState.isClickable) {
            campaignState.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // listener is read at tap time, so setListener may be called before or after
                    // setCampaign; with no listener the tap does nothing.
                    listener?.onClick2(item)
                }
            })
        }
    }

    fun setListener(listener: CircleItemClickListener?) {
        this.listener = listener
    }

    interface CircleItemClickListener {
        fun onClick2(item: CircleItem)
    }
}
