/*
 * Shows a circle that has been joined, reusing the item_circle card with the remaining-users label
 * hidden. setCampaign binds the thumbnail, title, watch time and type. setDataBasedOnState then
 * sets the state label's text, color and clickability from the circle's response, and that
 * clickability decides whether taps reach the listener. The child views are looked up in
 * onFinishInflate, so binding needs the view to have been inflated first.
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
import com.zalraro.sub_for_sub.data.model.JoinedCircle

class JoinedCircleView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    private lateinit var campaignImage: ImageView
    private lateinit var campaignTitle: TextView
    private lateinit var campaignType: TextView
    private lateinit var campaignDuration: TextView
    private lateinit var campaignState: TextView
    private lateinit var campaignRemUser: TextView
    private var listener: JoinedCircleClickListener? = null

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
     * Mapping: a response state of "pending" shows blue "Submitted". "approved" with a pending
     * action shows primary-colored "Check" and is clickable. "approved" with an approved action
     * shows green "Completed". A null response, a null action or any other state leaves the label
     * as it was.
     */
    private fun setDataBasedOnState(circle: JoinedCircle) {
        circle.circleResponse?.let {
            when (it.state) {
                "approved" -> {
                    if (it.responseAction != null) {
                        when (it.responseAction.state) {
                            "pending" -> {
                                campaignState.text = "Check"
                                campaignState.setTextColor(
                                    ContextCompat.getColor(context, R.color.colorPrimary)
                                )
                                campaignState.isClickable = true

                            }
                            "approved" -> {
                                campaignState.text = "Completed"
                                campaignState.setTextColor(
                                    ContextCompat.getColor(context, R.color.green_700)
                                )
                                campaignState.isClickable = false
                            }
                        }
                    }
                }
                "pending" -> {
                    campaignState.text = "Submitted"
                    campaignState.isClickable = false
                    campaignState.setTextColor(
                        ContextCompat.getColor(context, R.color.blue_700)
                    )
                }
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        getReferences()
    }

    @SuppressLint("SetTextI18n")
    fun setCampaign(item: JoinedCircle) {
        Glide.with(context)
            .load(item.video.thumbnailUrl)
            .into(campaignImage)

        campaignTitle.text = item.video.title
        campaignDuration.text = "Watch Time: ${item.viewDuration}sec"
        // GONE removes the label from layout as well as hiding it.
        campaignRemUser.visibility= GONE


        // Must run before the isClickable check below, which reads the clickability this call
        // sets.
        setDataBasedOnState(item)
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

        // When the mapping left the label untouched, isClickable is whatever the layout or an
        // earlier bind left, so a listener may still be attached.
        if (campaignState.isClickable) {
            campaignState.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // Among the mapped states, only an approved response with a pending action
                    // makes the label clickable, so this is the path for "Check".
                    listener?.onClick3(item)
                }
            })
        }
    }

    fun setListener(listener: JoinedCircleClickListener?) {
        this.listener = listener
    }

    interface JoinedCircleClickListener {
        fun onClick3(item: JoinedCircle)
    }
}
