/*
 * The countdown reschedules itself on the owner's handler: each message computes offerDuration
 * minus elapsed, updates the two switchers, increments elapsed and posts the next empty message.
 * The loop keeps going only through that repost.
 */
package app.ui.flow

import android.os.Handler
import android.os.Message
import android.widget.TextSwitcher
import android.widget.TextView

/**
 * One tick of the owner's countdown per message: shows the time left as minutes and seconds, then
 * asks for the next tick after the owner's duration; at zero it tells the owner's listener instead.
 */
class MainHandlerCallback(val owner: AnimatedTextSwitcher) : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        owner.run {
            // Read as seconds by the split below. For example, offerDuration 125 and elapsed 0
            // give 125, which shows as minutes 02 and seconds 05.
            val remaining = offerDuration - elapsed
            // No message is posted on this path, so the loop stops here. When listener is null,
            // the end passes without a call.
            if (remaining <= 0) {
                listener?.onFinish(timerId)
                return true
            }
            // The switchers animate only when their text changes.
            val seconds = String.format("%02d", remaining % 60)
            val minutes = String.format("%02d", remaining / 60)
            if (textOf(firstSwitcher) != seconds) firstSwitcher.setText(seconds)
            if (textOf(secondSwitcher) != minutes) secondSwitcher.setText(minutes)
            // Incremented before the repost, so the next message shows one second less.
            elapsed++
            handler.sendEmptyMessageDelayed(0, duration)
        }
        return true
    }

    private fun textOf(switcher: TextSwitcher): String? =
        (switcher.currentView as? TextView)?.text?.toString()
}
