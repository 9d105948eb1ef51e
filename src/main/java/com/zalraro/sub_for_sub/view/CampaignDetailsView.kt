/*
 * Shows one user's action on a campaign: init inflates the layout, onFinishInflate binds the child
 * views, and setUserDetails fills in the name, avatar, status and a formatted action time from a
 * UserAction. The screenshot button is hidden when the action has no screenshot, and a tap passes
 * the screenshot URL to the ScreenshotListener.
 */
package com.zalraro.sub_for_sub.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isInvisible
import app.ext.loadUrlImage
import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.data.model.UserAction
import java.text.SimpleDateFormat
import java.util.Locale

class CampaignDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = DEFAULT_VALUE
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var userImage: AppCompatImageView
    private lateinit var userName: AppCompatTextView
    private lateinit var userWatchTime: AppCompatTextView
    private lateinit var campaignState: AppCompatTextView
    private lateinit var btnScreenshot: AppCompatImageView

    @JvmField var listener: ScreenshotListener? = null

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.item_campaign_details, this)
    }


    private fun getReferences() {
        userImage = findViewById(R.id.image_user)
        userName = findViewById(R.id.text_user_name)
        userWatchTime = findViewById(R.id.text_watch_time)
        campaignState = findViewById(R.id.text_campaign_state)
        btnScreenshot = findViewById(R.id.btn_screenshot)
    }

    /**
     * Parses the timestamp twice with the same pattern, once for the dd/MM/yyyy part and once for
     * the HH:mm:ss part; the trailing Z is a quoted literal, so the text is read in the device's
     * default time zone.
     */
    fun formatActionText(dateString: String, type: String?): String {
        val inputFormatDay = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        // An unparsable string is caught and becomes an empty part, so the result still carries
        // its label, such as Viewed at: followed only by blanks.
        val date = try {
            val parsed = inputFormatDay.parse(dateString)
            parsed?.let {
                val outputFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
                outputFormat.format(parsed)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: ""
        val inputFormatTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        val time = try {
            val parsed = inputFormatTime.parse(dateString)
            parsed?.let {
                val outputFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                outputFormat.format(parsed)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: ""

        // Only view and like have their own labels; null and every other type read as Subscribed.
        return when (type) {
            "view" -> {
                "Viewed at: $date $time"
            }
            "like" -> {
                "Liked at: $date $time"
            }
            else -> {
                "Subscribed at: $date $time"
            }
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        getReferences()
    }

    fun setListener(listener: ScreenshotListener) {
        this.listener = listener
    }

    @SuppressLint("SetTextI18n")
    fun setUserDetails(userDetails: UserAction) {
        // A failure in any step is caught and printed, which leaves the fields after it unchanged.
        try {
            userName.text =userDetails.user.name
            userImage.loadUrlImage(context, userDetails.user.picture)
            // The button shows only for an action that has a screenshot.
            btnScreenshot.isInvisible = userDetails.screenshot == null

            campaignState.text = "Status: ${userDetails.state}"
            userWatchTime.text = formatActionText(userDetails.created_date, userDetails.type)
            btnScreenshot.setOnClickListener {
                // The screenshot is read again at tap time, and nothing happens when it is null or
                // when no listener is set.
                val url = userDetails.screenshot

                if (url != null) {
                    listener?.onScreenshot(
                        userDetails.screenshot!!
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    interface ScreenshotListener {
        fun onScreenshot(url: String)
    }

    companion object {
        private const val DEFAULT_VALUE = 0
    }
}
