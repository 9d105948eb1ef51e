/*
 * Holds two TextSwitchers that slide text upward, with the countdown and index state kept
 * alongside them. Construction gives each switcher a view factory tagged 0 or 1 and its own enter
 * and exit animations, cut to animationDuration (300 ms by default). Timing work goes through a
 * main-looper Handler made on first use.
 */
package app.ui.flow

import android.os.Handler
import android.view.animation.AnimationUtils
import android.widget.TextSwitcher
import com.zalraro.sub_for_sub.R

class AnimatedTextSwitcher(
    val firstSwitcher: TextSwitcher, val secondSwitcher: TextSwitcher, val duration: Long = 1000L,
    onIndexChanged: ((Int) -> Unit)? = null, animationDuration: Long = 300L,
    var listener: Listener? = null
) {

    /** Told when a countdown reaches zero, with the timerId it ran under. */
    interface Listener {
        fun onFinish(previousId: String?)
    }

    /** The countdown: its length and the seconds gone, in whole seconds, and what it counts for. */
    var offerDuration: Int = 0
    var elapsed: Int = 0
    var timerId: String? = null

    var index: Int = 0

    var nextIndex: Int = 0

    /**
     * lazy calls the provider once, on first read, and keeps that Handler; by default lazy
     * synchronizes that first call.
     */
    val handler: Handler by lazy(MainHandlerProvider(this))

    var previousIndex: Int = index

    init {
        // setFactory builds the switcher's child views at once, before properties declared below
        // init, such as onIndexChanged, are assigned.
        firstSwitcher.setFactory(SwitcherViewFactory(this, 0))
        val animIn = AnimationUtils.loadAnimation(firstSwitcher.context, R.anim.anim_slide_up_enter)
        val animOut = AnimationUtils.loadAnimation(firstSwitcher.context, R.anim.anim_slide_up)
        animIn.duration = animationDuration
        animOut.duration = animationDuration
        firstSwitcher.inAnimation = animIn
        firstSwitcher.outAnimation = animOut

        secondSwitcher.setFactory(SwitcherViewFactory(this, 1))
        val animInY = AnimationUtils.loadAnimation(firstSwitcher.context, R.anim.anim_slide_up_enter)
        val animOutY = AnimationUtils.loadAnimation(firstSwitcher.context, R.anim.anim_slide_up)
        animInY.duration = animationDuration
        animOutY.duration = animationDuration
        secondSwitcher.inAnimation = animInY
        secondSwitcher.outAnimation = animOutY
    }

    val onIndexChanged: ((Int) -> Unit)? = onIndexChanged

    var animating = false

}
