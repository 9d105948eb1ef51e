/*
 * Drives the overlay's seconds label and progress bar from a CountDownTimer that ticks once a
 * second. It writes straight into the ScreenOverlayService fields and notifies its callback when
 * time runs out.
 */
package com.zalraro.sub_for_sub.service

import android.os.CountDownTimer

class OverlayCountDownTimer(
    val overlayService: ScreenOverlayService,
    duration: Long
) : CountDownTimer(duration, 1000) {

    override fun onFinish() {
        try {
            overlayService.binding!!.txtSeconds.text = "0"
            overlayService.remainingSeconds = 0
            ScreenOverlayService.updateProgress(overlayService)

            overlayService.overlayCallback?.onTimerFinished()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        try {
            // Seconds are truncated, so 9400 ms left shows 9.
            overlayService.binding!!.txtSeconds.text = (millisUntilFinished / 1000).toString()
            overlayService.remainingSeconds = (millisUntilFinished / 1000).toInt()
            ScreenOverlayService.updateProgress(overlayService)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
