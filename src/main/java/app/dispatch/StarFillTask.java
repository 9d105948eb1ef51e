/*
 * Runnable for one star of the rating dialog. It fetches the star view by index from the dialog,
 * sets the full-star image, and plays a short scale pop with an AnimationCycleListener attached,
 * which receives the index, dialog and view.
 */
package app.dispatch;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.airbnb.lottie.LottieAnimationView;
import com.zalraro.sub_for_sub.R;

import app.ratingprompt.AnimationCycleListener;
import app.ratingprompt.RatingDialog;

/**
 * One step of the rating dialog's intro: star number index (1–5) fills and pops, and
 * AnimationCycleListener then schedules the next star, or the reveal after the fifth.
 */
public final class StarFillTask implements Runnable {

    public final RatingDialog dialog;
    public final int index;

    public StarFillTask(RatingDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void run() {
        LottieAnimationView star = dialog.getRatingView(index);
        // With no view for this index the task stops before any animation, so no listener runs
        // from it.
        if (star == null) {
            return;
        }
        star.setImageResource(R.drawable.star_rate_full);
        // Both axes scale 1.0 to 1.3 and back, so the star swells by 30 percent and returns to its
        // own size within the 200 ms set below.
        ObjectAnimator pop = ObjectAnimator.ofPropertyValuesHolder(
                star,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.3f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.3f, 1.0f)
        );
        pop.setDuration(200L);
        pop.addListener(new AnimationCycleListener(index, dialog, star));
        pop.start();
    }
}
