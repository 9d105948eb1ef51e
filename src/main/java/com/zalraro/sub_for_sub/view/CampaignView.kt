/*
 * Binds one campaign record into a row built from the item_campaign layout, which is wrapped
 * inside this FrameLayout. The constructor inflates the layout, checks that each required child
 * exists and stores them all in a CampaignItemBinding, which every later setter reads.
 * setCampaignItem picks a filler by campaign type that sets the thumbnail, title, done/total text
 * and percentage progress. It then sets the state icon and tint, and finally attaches click
 * handlers to the body and the options button, each carrying this view and the item.
 */
package com.zalraro.sub_for_sub.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.CampaignItem
import app.binding.CampaignItemBinding
import action.CampaignAction
import view.base.CampaignClickListener

/**
 * One campaign row showing image, title, type, progress and state icon. A row click and the
 * options-menu choices are passed to the listener.
 */
class CampaignView: FrameLayout {

    @JvmField
    var listener: Listener? = null

    /**
     * Assigned once in the constructor. Every setDataFor method and setCampaignItem read its
     * children, so it is always set before they can run.
     */
    lateinit var binding: CampaignItemBinding



    /**
     * Only this two-argument constructor exists, so the view can be built from XML or with a null
     * attrs.
     */
    constructor(context: Context, attrs: AttributeSet?): super (context, attrs, DEFAULT_STYLE) {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // Inflated without a parent, so the layout is not attached yet; it becomes this frame's
        // only child at the end of the constructor.
        val view = inflater.inflate(R.layout.item_campaign, null)

        // Error for the first required child that the layout lacks.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Each lookup throws, naming the resource, as soon as one required child is missing, so a
        // layout without options_button fails here before the later ids are checked.
        val optionsButton = ViewBindings.findChildViewById<ImageView>(view, R.id.options_button)
            ?: throw missingView(R.id.options_button)
        val iconCampaignState = ViewBindings.findChildViewById<ImageView>(view, R.id.icon_campaign_state)
            ?: throw missingView(R.id.icon_campaign_state)
        val imageCampaign = ViewBindings.findChildViewById<ImageView>(view, R.id.image_campaign)
            ?: throw missingView(R.id.image_campaign)
        val itemBody = ViewBindings.findChildViewById<View>(view, R.id.item_body)
            ?: throw missingView(R.id.item_body)
        val progressCampaign = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_campaign)
            ?: throw missingView(R.id.progress_campaign)
        val textCampaignTitle = ViewBindings.findChildViewById<TextView>(view, R.id.text_campaign_title)
            ?: throw missingView(R.id.text_campaign_title)
        val textCampaignType = ViewBindings.findChildViewById<TextView>(view, R.id.text_campaign_type)
            ?: throw missingView(R.id.text_campaign_type)
        val textProgress = ViewBindings.findChildViewById<TextView>(view, R.id.text_progress)
            ?: throw missingView(R.id.text_progress)

        // The cast throws ClassCastException unless the layout's root is a LinearLayout, the type
        // CampaignItemBinding takes as its root.
        val root = view as LinearLayout
        binding = CampaignItemBinding(root, optionsButton, iconCampaignState, imageCampaign, itemBody,
            progressCampaign, textCampaignTitle, textCampaignType, textProgress)
        addView(root)
    }

    /**
     * Handle UI configuration for campaign state.
     *
     * @param item:CampaignItem: CampaignItem to show.
     */
    private fun setDataForCampaignState(item: CampaignItem) {
        // Icon and progress tint are chosen by an exact, case-sensitive state string. Inactive,
        // stopped, flagged and suspended share the error icon and differ only by a grey or red
        // tint. A state outside these seven leaves the icon and tint as they were last set.
        when(item.state) {
            "active" -> {
                // Glide is tied to this view's lifecycle and loads a local drawable into the state
                // icon; a new load into the same ImageView replaces any earlier pending one.
                Glide.with(this)
                    .load(ContextCompat.getDrawable(context, R.drawable.ic_running_state))
                    .into(binding.iconCampaignState)
                // The tint colours only the progress part of the bar, so progress and state read
                // together, blue here for active.
                binding.progressCampaign.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.blue_500))
            }
            "paused" -> {
                Glide.with(this)
                    .load(ContextCompat.getDrawable(context, R.drawable.ic_pause_button))
                    .into(binding.iconCampaignState)
                binding.progressCampaign.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.cyan_500))
            }
            "inactive" -> {
                Glide.with(this)
                    .load(ContextCompat.getDrawable(context, R.drawable.ic_error_state))
                    .into(binding.iconCampaignState)
                binding.progressCampaign.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_500))
            }
            "completed" -> {
                Glide.with(this)
                    .load(ContextCompat.getDrawable(context, R.drawable.ic_complete_state))
                    .into(binding.iconCampaignState)
                binding.progressCampaign.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.green_500))
            }
            "stopped" -> {
                Glide.with(this)
                    .load(ContextCompat.getDrawable(context, R.drawable.ic_error_state))
                    .into(binding.iconCampaignState)
                binding.progressCampaign.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_500))
            }
            "flagged" -> {
                Glide.with(this)
                    .load(ContextCompat.getDrawable(context, R.drawable.ic_error_state))
                    .into(binding.iconCampaignState)
                binding.progressCampaign.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_500))
            }
            "suspended" -> {
                Glide.with(this)
                    .load(ContextCompat.getDrawable(context, R.drawable.ic_error_state))
                    .into(binding.iconCampaignState)
                binding.progressCampaign.progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_500))
            }
        }
    }

    /**
     * Handle UI configuration for comment campaigns.
     *
     * @param item:CampaignItem: CampaignItem to show.
     */
    @SuppressLint("SetTextI18n")
    private fun setDataForComment(item: CampaignItem) {
        // Glide fetches the video thumbnail by URL into the row image.
        Glide.with(this)
            .load(item.video.thumbnailUrl)
            .into(binding.imageCampaign)
        binding.textCampaignTitle.text = item.video.title
        // Shows done/total, where done is the total minus the remaining count; 10 comments with 3
        // remaining show 7/10.
        binding.textProgress.text = "${item.comments - item.remComments}/${item.comments}"
        // The guard avoids dividing by zero. Integer math truncates, so 7 of 10 gives 70 and 2 of
        // 3 gives 66. ProgressBar itself clamps values outside its range.
        if (item.comments > 0) {
            binding.progressCampaign.progress = ((item.comments - item.remComments)*100)/item.comments
        } else {
            binding.progressCampaign.progress = 0
        }
    }

    /**
     * Handle UI configuration for like campaigns.
     *
     * @param item:CampaignItem: CampaignItem to show.
     */
    @SuppressLint("SetTextI18n")
    private fun setDataForLike(item: CampaignItem) {
        Glide.with(this)
            .load(item.video.thumbnailUrl)
            .into(binding.imageCampaign)
        binding.textCampaignTitle.text = item.video.title
        // Uses the same done/total scheme as comments: 50 likes with 20 remaining show 30/50 and
        // 60 percent.
        binding.textProgress.text = "${item.likes - item.remLikes}/${item.likes}"
        if (item.likes > 0) {
            binding.progressCampaign.progress = ((item.likes - item.remLikes)*100)/item.likes
        } else {
            binding.progressCampaign.progress = 0
        }
    }

    /**
     * Handle UI configuration for subscribe campaigns.
     *
     * @param item:CampaignItem: CampaignItem to show.
     */
    @SuppressLint("SetTextI18n")
    private fun setDataForSubscribe(item: CampaignItem) {
        // Subscribe campaigns show the channel rather than a video, so both the image and the
        // title come from item.channel.
        Glide.with(this)
            .load(item.channel.thumbnailUrl)
            .into(binding.imageCampaign)
        binding.textCampaignTitle.text = item.channel.title
        binding.textProgress.text = "${item.subscribes - item.remSubscribes}/${item.subscribes}"
        if (item.subscribes > 0) {
            binding.progressCampaign.progress = ((item.subscribes - item.remSubscribes)*100)/item.subscribes
        } else {
            binding.progressCampaign.progress = 0
        }
    }

    /**
     * Handle UI configuration for view campaigns.
     *
     * @param item:CampaignItem: CampaignItem to show.
     */
    @SuppressLint("SetTextI18n")
    private fun setDataForView(item: CampaignItem) {
        Glide.with(this)
            .load(item.video.thumbnailUrl)
            .into(binding.imageCampaign)
        binding.textCampaignTitle.text = item.video.title
        // Unlike the other types, this text has spaces around the slash, as in 40 / 100.
        binding.textProgress.text = "${item.views - item.remViews} / ${item.views}"
        if (item.views > 0) {
            // done*100 is computed before the division, so 4 of 7 views gives 400/7, which is 57.
            binding.progressCampaign.progress = ((item.views - item.remViews)*100)/item.views
        } else {
            binding.progressCampaign.progress = 0
        }
    }

    /**
     * Set up the view UI for the campaign's type and state, and attach the click handlers.
     *
     * @param campaignItem:CampaignItem: CampaignItem to show.
     */
    fun setCampaignItem(campaignItem: CampaignItem) {
        // The raw type string is shown as is. Matching below is exact, so an unknown type leaves
        // the image, title, count and progress from whatever was bound last.
        binding.textCampaignType.text = campaignItem.type
        when(campaignItem.type) {
            "like" -> setDataForLike(campaignItem)
            "view" -> setDataForView(campaignItem)
            "subscribe" -> setDataForSubscribe(campaignItem)
            "comment" -> setDataForComment(campaignItem)
            else -> {}
        }
        //Will configure campaign state indicators.
        setDataForCampaignState(campaignItem)
        // The third argument tells the two targets apart: 0 for the row body, 1 for the options
        // button. Both handlers receive this view and the item bound by this call.
        binding.itemBody.setOnClickListener(CampaignClickListener(this, campaignItem, 0))
        binding.optionsButton.setOnClickListener(CampaignClickListener(this, campaignItem, 1))
    }

    /**
     * Has the same effect as assigning the field directly; passing null clears the callbacks.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Handles callback interaction after responding to click events.
     *
     */
    interface Listener {
        /**
         * Each callback receives the CampaignItem it concerns; onCampaignAction also carries the
         * chosen CampaignAction.
         */
        fun onCampaignClick(item: CampaignItem)
        fun onCampaignAction(item: CampaignItem, action: CampaignAction)
        fun onRecreate(item: CampaignItem)
        fun onRemove(item: CampaignItem)
        fun onReport(item: CampaignItem)
    }

    companion object {

        /**
         * Passed as defStyleAttr; zero means no default style attribute is looked up from the
         * theme.
         */
        const val DEFAULT_STYLE: Int = 0

    }

}
