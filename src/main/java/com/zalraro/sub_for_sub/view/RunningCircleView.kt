/*
 * A FrameLayout that inflates the circle row layout into itself, caches its child views once
 * inflation finishes, and fills them from a RunningCircle in bind. bind uses position to pick one
 * CircleResponse, which sets the state label. A click handler that forwards to the listener is
 * attached only when that label was left clickable. The child lookups in onFinishInflate must run
 * before bind touches any lateinit field.
 */
package com.zalraro.sub_for_sub.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CircleResponse
import com.zalraro.sub_for_sub.data.model.RunningCircle

class RunningCircleView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {
    var listener: CircleClickListener? = null

    lateinit var campaignImage: ImageView
    lateinit var campaignTitle: TextView
    lateinit var campaignType: TextView
    lateinit var campaignDuration: TextView
    lateinit var campaignState: TextView
    lateinit var campaignRemUser: TextView


    /**
     * Inflating with this as the root attaches the row's children directly under this FrameLayout,
     * so findViewById on this view finds them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.item_circle, this)
    }

    private fun getReferences() {
        campaignImage = findViewById(R.id.image_campaign)
        campaignTitle = findViewById(R.id.text_campaign_title)
        campaignType = findViewById(R.id.text_campaign_type)
        campaignDuration = findViewById(R.id.text_duration)
        campaignState = findViewById(R.id.text_campaign_state)
        campaignRemUser = findViewById(R.id.text_rem_user)
    }

    /**
     * Android calls this only when the view comes from XML inflation, so an instance built in code
     * never fills the lateinit fields.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        getReferences()
    }


    /**
     * Only a top-level "pending" makes the label clickable. Other state values set nothing, so the
     * label keeps whatever text, colour and clickability it already had.
     */
    private fun setDataBasedOnState(response: CircleResponse) {
        when (response.state) {
            "pending" -> {
                campaignState.text = "check"
                campaignState.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
                campaignState.isClickable = true
            }
            "approved" -> {
                val state = response.responseAction?.state
                when (state) {
                    "pending" -> {
                        campaignState.text = "Submitted"
                        campaignState.setTextColor(ContextCompat.getColor(context, R.color.blue_700))
                        campaignState.isClickable = false
                    }
                    "approved" -> {
                        campaignState.text = "Completed"
                        campaignState.setTextColor(ContextCompat.getColor(context, R.color.green_700))
                        campaignState.isClickable = false
                    }
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    fun bind(item: RunningCircle, position: Int) {
        Glide.with(context)
            .load(item.video.thumbnailUrl)
            .into(campaignImage)

        campaignTitle.text = item.video.title
        // For example, a viewDuration of 30 shows "Watch Time: 30sec".
        campaignDuration.text = "Watch Time: " + item.viewDuration.toString() + "sec"
        campaignRemUser.visibility = View.GONE

        // The same position selects the entry in circleResponse, so it must be a valid index
        // there.
        setDataBasedOnState(item.circleResponse[position])

        // A type outside these three leaves the previous label text unchanged.
        when (item.type) {
            "like" -> campaignType.text = "like4like"
            "view" -> campaignType.text = "watch4watch"
            "subscribe" -> campaignType.text = "sub4sub"
        }


        // The handler captures this call's item and position, so the listener gets the data from
        // the latest bind.
        if (campaignState.isClickable)
            campaignState.setOnClickListener {
                listener?.onCircleClick(item, position)
            }
    }


    interface CircleClickListener {
        fun onCircleClick(item: RunningCircle, position: Int)
    }
}
