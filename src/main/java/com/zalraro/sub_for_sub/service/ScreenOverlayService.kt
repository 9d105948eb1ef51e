/*
 * Shows a countdown bar at the bottom of the screen over other apps, run as a bound service.
 * onCreate inflates and attaches the overlay, wires its clicks and listens for system dialog
 * closes. onBind then reads the reward, duration, autoplay state and coin count from the Intent
 * and starts an OverlayCountDownTimer, which refreshes the label and bar through updateProgress.
 * The owner hears about the end of the countdown and about home, recent apps or screensaver events
 * through OverlayCallback. onDestroy detaches the view and drops the timer, receiver, binding and
 * callback.
 */
package com.zalraro.sub_for_sub.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import analytics.AnalyticsUtil
import app.binding.OverlayBinding
import app.ratingprompt.ClickDispatcher
import com.zalraro.sub_for_sub.R
import app.util3.makeGone
import overlay.OverlayClickListener
import overlay.OverlayServiceBase
import prefs.SharedPrefs

class ScreenOverlayService : OverlayServiceBase() {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * The bar shows the share of time still left. With duration 10 and remainingSeconds 4,
         * timeGot is 6 and the bar reads 100 - 60 = 40. Integer division rounds the used share
         * down: with duration 3 and 1 second used, the bar reads 100 - 33 = 67.
         */
        @JvmStatic
        fun updateProgress(overlayService: ScreenOverlayService) {
            (overlayService.duration - overlayService.remainingSeconds).let { timeGot ->
                overlayService.binding!!.progressBar.progress =
                    100 - (timeGot * 100) / overlayService.duration
            }
        }
    }

    lateinit var windowManager: WindowManager
    var binding: OverlayBinding? = null
    var systemDialogReceiver: BroadcastReceiver? = null
    var reward = DEFAULT_VALUE
    /**
     * Starts at 10, but applyIntent overwrites it with the Intent's duration, or with 0 when the
     * extra is absent.
     */
    var duration = 10
    @JvmField var autoPlayState = false
    var userCoin = DEFAULT_VALUE
    var countDownTimer: CountDownTimer? = null
    /**
     * Whole seconds left. The timer writes it on each tick, and applyIntent resets it to duration.
     */
    var remainingSeconds = DEFAULT_VALUE
    lateinit var sharedPref: SharedPrefs
    lateinit var analytics: AnalyticsUtil
    /**
     * While this is null, timer-finished and dismiss events reach no one. onDestroy clears it.
     */
    var overlayCallback: OverlayCallback? = null

    /**
     * onTimerFinished comes from the timer's onFinish. onOverlayDismissRequested comes from
     * SystemDialogReceiver for each home, recent-apps or dream broadcast.
     */
    interface OverlayCallback {
        fun onTimerFinished()
        fun onOverlayDismissRequested()
    }

    val binder = LocalBinder()

    /**
     * Hands the bound client this service.
     */
    inner class LocalBinder : Binder() {
        fun getService(): ScreenOverlayService = this@ScreenOverlayService
    }

    /**
     * onCreate has already built binding before this runs, and applyIntent needs it to fill in the
     * labels.
     */
    override fun onBind(intent: Intent): IBinder {
        applyIntent(intent)
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        systemDialogReceiver = SystemDialogReceiver()
        val filter =  IntentFilter().apply {
            addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        }

        // From Android 13 on, an export flag is passed and the receiver is registered as not
        // exported. Older versions take no flag.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiver(systemDialogReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }else{
            registerReceiver(systemDialogReceiver, filter)
        }


        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // Inflated without a parent, so the window layout comes from overlayParams when the view
        // is added.
        val overlayView = LayoutInflater.from(this).inflate(R.layout.content_screen_overlay, null, false)

        // every overlay view is required; the first missing one aborts with its resource name
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + overlayView.resources.getResourceName(id))

        val cardCoin = ViewBindings.findChildViewById<LinearLayout>(overlayView, R.id.card_coin)
            ?: missingView(R.id.card_coin)
        val cardDuration = ViewBindings.findChildViewById<LinearLayout>(overlayView, R.id.card_duration)
            ?: missingView(R.id.card_duration)
        val imgAutoplay = ViewBindings.findChildViewById<ImageView>(overlayView, R.id.img_autoplay)
            ?: missingView(R.id.img_autoplay)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(overlayView, R.id.progress_bar)
            ?: missingView(R.id.progress_bar)
        // The inflated root must be a ConstraintLayout, or this cast throws.
        val rootLayout = overlayView as ConstraintLayout
        val txtAutoplay = ViewBindings.findChildViewById<TextView>(overlayView, R.id.txt_autoplay)
            ?: missingView(R.id.txt_autoplay)
        val txtCoins = ViewBindings.findChildViewById<TextView>(overlayView, R.id.txt_coins)
            ?: missingView(R.id.txt_coins)
        val txtDuration = ViewBindings.findChildViewById<TextView>(overlayView, R.id.txt_duration)
            ?: missingView(R.id.txt_duration)
        val txtReward = ViewBindings.findChildViewById<TextView>(overlayView, R.id.txt_reward)
            ?: missingView(R.id.txt_reward)
        val txtSeconds = ViewBindings.findChildViewById<TextView>(overlayView, R.id.txt_seconds)
            ?: missingView(R.id.txt_seconds)
        val txtUserCoin = ViewBindings.findChildViewById<TextView>(overlayView, R.id.txt_user_coin)
            ?: missingView(R.id.txt_user_coin)
        val innerView = ViewBindings.findChildViewById<View>(overlayView, R.id.view)
            ?: missingView(R.id.view)
        val viewOverlay = ViewBindings.findChildViewById<View>(overlayView, R.id.view_overlay)
            ?: missingView(R.id.view_overlay)

        binding = OverlayBinding(
            rootLayout, cardCoin, cardDuration, imgAutoplay, progressBar, rootLayout,
            txtAutoplay, txtCoins, txtDuration, txtReward, txtSeconds, txtUserCoin, innerView, viewOverlay
        )

        // From Android O on, app overlays must use TYPE_APPLICATION_OVERLAY. Older versions use
        // TYPE_PHONE.
        val overlayType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else
            WindowManager.LayoutParams.TYPE_PHONE

        // Full width and content height. Because the window is not focusable, key input and the
        // keyboard stay with the app underneath, and the translucent format lets transparent parts
        // show through.
        val overlayParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        overlayType,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSLUCENT
        )

        overlayParams.gravity = Gravity.BOTTOM or Gravity.LEFT
        windowManager.addView(binding!!.root, overlayParams)

        binding!!.apply {
            imgAutoplay.setOnClickListener(clickListener)
            viewOverlay.setOnClickListener(OverlayClickListener.INSTANCE)
            // sharedPref is read here, so it must already be initialized when onCreate runs. A
            // value of zero or less hides the autoplay label, the toggle, the coin count and the
            // view.
            if (sharedPref.getAutoPlayLimit() <= 0) {
                txtAutoplay.makeGone()
                imgAutoplay.makeGone()
                txtUserCoin.makeGone()
                view.makeGone()
            }

        }


    }

    override fun onDestroy() {

        super.onDestroy()
        try {
            // removeView throws for a view that is not in the window, so it is called only while
            // the view is attached.
            if (binding!!.root.isAttachedToWindow)
                windowManager.removeView(binding!!.root)

            unregisterReceiver(systemDialogReceiver)
            // Cancelling stops further ticks, which would otherwise keep writing into binding
            // after it is cleared.
            countDownTimer?.cancel()
            overlayCallback = null
            binding = null
            systemDialogReceiver = null
            countDownTimer = null

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun applyIntent(intent: Intent) {

        try {

            // Missing extras fall back to 0, or to false for autoplay. remainingSeconds restarts
            // at the full duration, so progress starts from a full bar.
            reward = intent.getIntExtra("reward", DEFAULT_VALUE)
            duration = intent.getIntExtra("duration", DEFAULT_VALUE)
            autoPlayState = intent.getBooleanExtra("auto_play_state", false)
            userCoin = intent.getIntExtra("user_coin", DEFAULT_VALUE)
            remainingSeconds = duration

            binding!!.apply {
                txtReward.text = reward.toString()
                txtUserCoin.text = userCoin.toString()
            }

            updateToggleIcon()

            try {
                // duration is in seconds and the timer takes milliseconds, so 15 becomes 15000 ms
                // with a tick every second.
                countDownTimer =
                    OverlayCountDownTimer(this, (duration * 1000L)).apply { start() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            updateAutoPlayText()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /*********************** Views *********************/

    val clickListener: View.OnClickListener = ClickDispatcher(this)

    /**
     * Sets the toggle icon to match autoPlayState. applyIntent calls it after reading the Intent.
     */
    fun updateToggleIcon() {
        try {
            binding!!.imgAutoplay.setImageResource(if (autoPlayState) R.drawable.ic_toggle_on else R.drawable.ic_toggle_off)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateAutoPlayText() {
        try {
            // Subscribers start from the VIP limit and everyone else from the regular limit. A
            // missing preference counts as "0". A value that is not an integer makes toInt throw,
            // which leaves the label unchanged.
            var autoPlayFreeMinutes =
                sharedPref.prefs.getString(
                    if (sharedPref.getCheckSubscription()) "VIP_AUTO_PLAY_LIMIT" else "REGULAR_AUTO_PLAY_LIMIT",
                    null
                ) ?: "0"
            val availableMinutes = sharedPref.getAutoPlayLimit()


            if (!sharedPref.getCheckSubscription()) {

                val regularLimitMinutes =
                    sharedPref.prefs.getString(
                        "REGULAR_AUTO_PLAY_LIMIT",
                        null
                    ) ?: "0"

                // A non-subscriber whose stored autoplay value is above the regular limit is
                // measured against the VIP limit instead. For example, regular 30, VIP 60 and
                // stored 40 give a limit of 60.
                if (availableMinutes > regularLimitMinutes.toInt()) { // non-subscribed user use more than LIMIT i.e his max time
                    autoPlayFreeMinutes =
                        sharedPref.prefs.getString(
                            "VIP_AUTO_PLAY_LIMIT",
                            null
                        ) ?: "0"
                }
            }

            // In that example, 60 - 40 leaves 20, and the label is formatted with 20 and "60". The
            // result goes negative when the stored value is above the chosen limit.
            val remainingMinutes = autoPlayFreeMinutes.toInt() - sharedPref.getAutoPlayLimit()

            binding!!.txtAutoplay.text = String.format(getString(R.string.label_autoplay_video), remainingMinutes, autoPlayFreeMinutes)


        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class SystemDialogReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the close-system-dialogs action with a reason of recentapps, homekey or dream
            // asks the callback to dismiss the overlay. Any other reason, or no reason, is
            // ignored.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action) {
                val reason = intent.getStringExtra("reason")

                if (reason != null) {
                    if (
                        reason.contentEquals("recentapps") ||
                        reason.contentEquals("homekey") ||
                        reason.contentEquals("dream")) {

                        overlayCallback?.onOverlayDismissRequested()
                    }
                }
            }
        }

    }

}
