/*
 * Runs a floating overlay service that first shows a bottom-anchored start view, then after a
 * countdown swaps it for a return view. onCreate inflates both views, adds the start view to the
 * window manager and wires the return button. onStartCommand, which Android calls after onCreate,
 * starts a 5-second timer whose finish swaps the views using the shared windowManager and
 * layoutParams. A ButtonReceiver, registered in onCreate and removed in onDestroy, calls
 * onButtonPressed, which reopens MainActivity with the stored fragment tag and stops the service.
 */
package com.zalraro.sub_for_sub.service

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Build
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.zalraro.sub_for_sub.R
import com.zalraro.sub_for_sub.ui.main.MainActivity

import com.zalraro.sub_for_sub.overlay.BaseService
import com.zalraro.sub_for_sub.overlay.ButtonReceiver

class CircleOverlayService : BaseService(), ButtonReceiver.Listener {
    /**
     * Still 0 when onCreate writes it into the timer text, because onStartCommand sets it
     * afterwards.
     */
    private var countdownSeconds: Long = 0L
    lateinit var windowManager: WindowManager
    lateinit var startOverlayView: View
    private lateinit var returnOverlayView: View
    /**
     * Starts as full-width, content-height params; the return button replaces it with full-screen
     * params, and onFinish adds the return view with whichever is current.
     */
    lateinit var layoutParams: WindowManager.LayoutParams
    private lateinit var overlayTimerText: TextView
    private lateinit var startViewScreen: RelativeLayout
    private lateinit var returnButtonId: LinearLayout
    private lateinit var returnYtLayout: LinearLayout
    /**
     * Created in onStartCommand; if none ever arrived, cancel in onDestroy throws and the
     * surrounding catch absorbs it.
     */
    private lateinit var countDownTimer: CountDownTimer
    private lateinit var imageScreenshot:ImageView
    /**
     * Null when the start intent lacks "_Service_Tag"; passed on unchanged as the "StartFragment"
     * extra.
     */
    private var fragmentTag: String? = null
    // Set by the base service before onCreate continues
    lateinit var btnReceiver:ButtonReceiver
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
    /**
     * Reached through ButtonReceiver, which onCreate registers for ACTION_CLOSE_SYSTEM_DIALOGS
     * with this service as its listener.
     */
    override fun onButtonPressed() {
        try {
            val newIntent = Intent(this,MainActivity::class.java)
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP drops
            // activities above an existing MainActivity.
            newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            newIntent.putExtra("StartFragment",fragmentTag)
            startActivity(newIntent)
            // Stopping leads to onDestroy, which detaches whichever overlay is still shown.
            stopSelf()
        }catch (e: Exception){
            e.printStackTrace()
        }

    }
    @SuppressLint("InflateParams")
    override fun onCreate() {
        super.onCreate()
        Log.d("CircleOverlayService", "onCreate: called")

        val intentFilter = IntentFilter().also {
            it.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        }
        // The listener is set before registering so the first delivered broadcast already has a
        // target.
        btnReceiver.listener = this
        registerReceiver(btnReceiver,intentFilter)
        // Inflated with no parent because the window manager, not a view hierarchy, hosts these
        // views.
        startOverlayView = LayoutInflater.from( this).inflate(R.layout.overlay_circle_start_view, null)
        returnOverlayView = LayoutInflater.from( this).inflate(R.layout.overlay_circle_return_view, null)

        overlayTimerText = startOverlayView.findViewById(R.id.overlay_timer_text)
        startViewScreen = startOverlayView.findViewById(R.id.viewScreenId)
        returnButtonId = returnOverlayView.findViewById(R.id.returnBtnId)
        returnYtLayout = returnOverlayView.findViewById(R.id.layout_yt)
        imageScreenshot = returnOverlayView.findViewById(R.id.image_screenshot)
        overlayTimerText.text = countdownSeconds.toString()
        startViewScreen.setOnClickListener {
            Toast.makeText(this@CircleOverlayService,R.string.overlay_waiting_text,Toast.LENGTH_SHORT).show()
        }
        // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlay windows; older
        // versions use TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // Not focusable, so key input stays with the app underneath and touches outside this
        // window pass through to it.
        layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        layoutParams.gravity = Gravity.BOTTOM
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.addView(startOverlayView, layoutParams)
        startOverlayView.visibility = View.VISIBLE
        // The return view is only attached after the countdown finishes, so removeView here finds
        // it attached; removing first avoids adding an already-added view.
        returnButtonId.setOnClickListener {
            Log.d("CircleOverlayService", "onCreate: start")
            layoutParams = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            )
            windowManager.removeView( returnOverlayView )
            windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            windowManager.addView(returnOverlayView, layoutParams)
            // Posted so it runs after layout, when returnYtLayout has nonzero width and height for
            // the bitmap.
            returnYtLayout.post{
                Log.d("CircleOverlayService", "onCreate: width = ${returnYtLayout.width}")
                Log.d("CircleOverlayService", "onCreate: height = ${returnYtLayout.height}")
                Log.d("CircleOverlayService", "onCreate: height = ${returnYtLayout.measuredWidth}")
                Log.d("CircleOverlayService", "onCreate: height = ${returnYtLayout.measuredHeight}")
                var bmp = getScreenShot(returnYtLayout)
                imageScreenshot.setImageBitmap(bmp)
            }

        }
    }

    // Draws the view with its background (white if none) into a new bitmap
    private fun getScreenShot(view: View): Bitmap {
        // createBitmap rejects a width or height of 0, so this must run only after the view is
        // laid out.
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        val background = view.background
        if (background != null) {
            background.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        // Draws the view and its children over the background painted above.
        view.draw(canvas)
        return returnedBitmap
    }


    /**
     * The attachment checks skip views never added or already swapped out; any exception stops the
     * remaining cleanup steps.
     */
    override fun onDestroy() {
        try {
            super.onDestroy()
            unregisterReceiver(btnReceiver)
            if (startOverlayView.isAttachedToWindow) {
                windowManager.removeView(startOverlayView)
            }
            if (returnOverlayView.isAttachedToWindow) {
                windowManager.removeView(returnOverlayView)
            }
            countDownTimer.cancel()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }



    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d("CircleOverlayService", "onStartCommand: called")
        intent?.let {

            // Every start resets the countdown to 5 seconds: 5 × 1000 = 5000 ms total, ticking
            // every 1000 ms.
            countdownSeconds = 5L
            val campaignId = it.getIntExtra("_Service_Campaign_Id", 0).toString()
            fragmentTag = it.getStringExtra("_Service_Tag")
            // A later start replaces a running countdown, so only one timer swaps the overlays.
            if (::countDownTimer.isInitialized) countDownTimer.cancel()
            countDownTimer = object : CountDownTimer(countdownSeconds * 1000, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                }

                // Swaps the start overlay for the return overlay
                override fun onFinish() {
                    windowManager.removeView(startOverlayView)
                    windowManager.addView(returnOverlayView, layoutParams)
                }

            }
            countDownTimer.start()
        }
        // Uses the base class's restart behaviour, whether or not an intent was delivered.
        return super.onStartCommand(intent, flags, startId)
    }


}
