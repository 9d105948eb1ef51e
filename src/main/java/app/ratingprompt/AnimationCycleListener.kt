/*
 * Chains the star animations of RatingDialog. When an animation ends, the listener holding count
 * schedules step count + 1 until count exceeds 4. It then resets the stars and posts a
 * RatingRevealRunnable on the main thread after 2 ms.
 */
package app.ratingprompt

import android.animation.Animator
import android.os.Handler
import android.os.Looper
import com.airbnb.lottie.LottieAnimationView

class AnimationCycleListener(val count: Int, val owner: RatingDialog, val animationView: LottieAnimationView) : Animator.AnimatorListener{



    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {

    }

    override fun onAnimationEnd(animation: Animator) {

        // A listener with count 4 still schedules step 5; only count 5 or more ends the cycle.
        if (count <= 4)  RatingDialog.scheduleStarAnimation(owner, count + 1)
        else {
            owner. resetStars()
            Handler(Looper.getMainLooper()).postDelayed(RatingRevealRunnable(owner,animationView, 0), 2)
        }
    }

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {

        if (count <= 4)  RatingDialog.scheduleStarAnimation(owner, count + 1)
        else {
            owner. resetStars()
            // Differs from the other onAnimationEnd overload only in passing 1 instead of 0 to
            // RatingRevealRunnable.
            Handler(Looper.getMainLooper()).postDelayed(RatingRevealRunnable(owner,animationView, 1), 2)
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
