/*
 * Counts down in one-second ticks, writing whole seconds remaining into countdownSeconds. Division
 * truncates, so 11999 ms shows 11. On finish, zero is written only when initialSeconds was
 * positive.
 */
package app.browser.flows

import android.os.CountDownTimer
import com.zalraro.sub_for_sub.ui.browser.BrowserViewModel

/**
 * initialSeconds is compared only against zero in onFinish.
 */
class ViewTimerCountdown(
    private val model: BrowserViewModel,
    private val initialSeconds: Long,
    millisInFuture: Long,
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        try {
            model.countdownSeconds.value = millisUntilFinished / 1000
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onFinish() {
        if (initialSeconds > 0) {
            model.countdownSeconds.value = 0
        }
    }
}
