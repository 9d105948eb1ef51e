/*
 * Works as a suspend function of a CoroutineScope and runs until the event flow ends or its
 * coroutine is cancelled. Events other than ChannelInfoQueried are ignored.
 */
package app.choosevideo

import app.util3.makeGone
import com.zalraro.sub_for_sub.ui.browser.BrowserEvent
import kotlinx.coroutines.CoroutineScope

/**
 * ChooseVideoDialog's collection while it is started: the videos the channel page reports become
 * the list, and the progress bar goes.
 */
class ChooseVideoCollectBlock(private val dialog: ChooseVideoDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.browserAppInterface.eventFlow.collect { event ->
            if (event is BrowserEvent.ChannelInfoQueried) {
                dialog.chooseVideoAdapter.items = event.videos
                // The whole list is swapped, so every row is rebound.
                dialog.chooseVideoAdapter.notifyDataSetChanged()
                // Once the binding is null, the safe calls skip this step, but the adapter is
                // still updated.
                dialog.binding?.progressBar?.makeGone()
            }
        }
    }
}

/** Consumes the touches that reach it, so they go no further than the view it is set on. */
val TOUCH_BLOCKER = android.view.View.OnTouchListener { _, _ -> true }
