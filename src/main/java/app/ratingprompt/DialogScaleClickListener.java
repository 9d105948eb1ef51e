/*
 * Closes a FeedbackDialog with an animated shrink and fade of its window; the constructor's type
 * decides which FeedbackDialog listener is told when the close finishes.
 */
package app.ratingprompt;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Both branches shrink and fade the dialog window to nothing. Type 0 takes 250 ms and ends in
 * SubmitAnimationListener; any other type takes 150 ms and ends in SkipAnimationListener.
 */
public final class DialogScaleClickListener implements View.OnClickListener {

    /**
     * Only 0 is special; every other value, negative ones included, takes the default branch.
     */
    public final int type;

    /**
     * Supplies both the Dialog whose window is animated and the target passed to the
     * end-of-animation listener.
     */
    public final FeedbackDialog owner;

    public DialogScaleClickListener(FeedbackDialog owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onClick(View clickView) {
        switch (type) {
            case 0 -> {
                // decorView is left null when the fragment has no Dialog or that Dialog has no
                // Window.
                View decorView = null;
                Dialog dialog = owner.getDialog();
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        decorView = window.getDecorView();
                    }
                }
                // scaleX, scaleY and alpha share one animator, so all three reach 0 at the same
                // moment.
                ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        decorView,
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f),
                        PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
                );
                // Attached before start so the listener observes the whole 250 ms run, including
                // its end.
                scaleAnimator.addListener(new FeedbackDialog.SubmitAnimationListener(owner));
                scaleAnimator.setDuration(250L);
                scaleAnimator.start();
            }
            default -> {
                View decorView = null;
                Dialog dialog = owner.getDialog();
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        decorView = window.getDecorView();
                    }
                }
                ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        decorView,
                        PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
                        PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f),
                        PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f)
                );
                // Same animation as type 0 except for the listener and the shorter duration.
                scaleAnimator.addListener(new FeedbackDialog.SkipAnimationListener(owner));
                scaleAnimator.setDuration(150L);
                scaleAnimator.start();
            }
        }
    }
}
