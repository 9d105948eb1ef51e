/*
 * Moves RatingDialog from its intro state into the state where ratings can be picked. It animates
 * the layout change and unlocks input on both the rating views and btnRate. It reads the dialog's
 * rating5Holder, btnRate and ratingDialog fields directly. Each must already be set, or a Kotlin
 * uninitialized-property exception is thrown part way through.
 */
package app.ratingprompt;

import android.widget.Button;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;
import kotlin.jvm.internal.Intrinsics;

/**
 * Both branches are identical. They animate bounds changes under rating5Holder, rotate the
 * animation view, mark the dialog revealed, enable btnRate and bind the rating holders.
 */
public final class RatingRevealRunnable implements Runnable {

    public final int type;

    /**
     * This runnable both reads and writes the dialog's fields, so it must run after the dialog's
     * views have been assigned.
     */
    public final RatingDialog owner;

    /**
     * The animation view that is rotated by 90 degrees as part of the reveal.
     */
    public final LottieAnimationView animationView;

    public RatingRevealRunnable(RatingDialog owner, LottieAnimationView animationView, int type) {
        this.type = type;
        this.owner = owner;
        this.animationView = animationView;
    }

    @Override
    public void run() {
        switch (type) {
            case 0 -> {
                FrameLayout frameLayout = owner.rating5Holder;

                // A missing rating5Holder throws before any state is changed, unlike the later
                // checks.
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rating5Holder");
                    throw null;
                }
                ChangeBounds changeBounds = new ChangeBounds();
                // The transition begins before the changes that follow, so ChangeBounds can
                // animate bounds changes made under rating5Holder in the same frame.
                TransitionManager.beginDelayedTransition(frameLayout, changeBounds);

                // Rotation is absolute, so running this twice leaves the view at 90 degrees, not
                // 180.
                animationView.setRotation(90.0f);

                // Setting revealed to true is what lets RatingStarClickListener and
                // RatingButtonClickListener respond to clicks.
                owner.revealed = true;
                ConstraintLayout constraintLayout;

                Button btnRate = owner.btnRate;
                if (btnRate != null) {
                    btnRate.setEnabled(true);
                } else {
                    // If btnRate is missing, revealed is already true when this throws and the
                    // holders stay unbound.
                    Intrinsics.throwUninitializedPropertyAccessException("btnRate");
                    throw null;
                }

                // bindRatingHolders is static and gets both the dialog and its root layout; it
                // runs last, after input is unlocked.
                constraintLayout = owner.ratingDialog;
                if (constraintLayout != null) {
                    RatingDialog.bindRatingHolders(owner, constraintLayout);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("ratingDialog");
                    throw null;
                }
            }
            default -> {
                FrameLayout frameLayout = owner.rating5Holder;

                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rating5Holder");
                    throw null;
                }
                ChangeBounds changeBounds = new ChangeBounds();
                TransitionManager.beginDelayedTransition(frameLayout, changeBounds);

                animationView.setRotation(90.0f);

                owner.revealed = true;
                ConstraintLayout constraintLayout;

                Button btnRate = owner.btnRate;
                if (btnRate != null) {
                    btnRate.setEnabled(true);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRate");
                    throw null;
                }

                constraintLayout = owner.ratingDialog;
                if (constraintLayout != null) {
                    RatingDialog.bindRatingHolders(owner, constraintLayout);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("ratingDialog");
                    throw null;
                }
            }
        }
    }
}
