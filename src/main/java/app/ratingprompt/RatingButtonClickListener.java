/*
 * Handles a tap on a rating choice in RatingDialog; besides selecting the rating, it also enables
 * a button that the caller hands in.
 */
package app.ratingprompt;

import android.view.View;
import android.widget.Button;

/**
 * This uses the same mapping as RatingStarClickListener (types 0–3 give ratings 1–4, anything else
 * gives 5), and clicks are likewise ignored until revealed.
 */
public final class RatingButtonClickListener implements View.OnClickListener {

    public final int type;

    public final RatingDialog owner;

    /**
     * The view handed to showReactContainer and showReaction on each accepted click.
     */
    public final View root;

    /**
     * The first accepted click enables it and nothing here disables it, so once a rating is chosen
     * the button stays usable.
     */
    public final Button button;

    public RatingButtonClickListener(RatingDialog owner, View root, Button button, int type) {
        this.type = type;
        this.owner = owner;
        this.root = root;
        this.button = button;
    }

    @Override
    public void onClick(View clickView) {
        switch (type) {
            case 0 -> {
                // The container is shown first, then the reaction for the rating, then the rating
                // is selected; type 0 gives rating 1 in this order.
                if (owner.revealed) {
                    owner.showReactContainer(root);
                    owner.showReaction(root, 1);
                    owner.selectRating(1);

                    // The check skips a redundant setEnabled call when an earlier click has
                    // already enabled the button.
                    if (!button.isEnabled()) {
                        button.setEnabled(true);
                    }
                }
            }
            case 1 -> {
                if (owner.revealed) {
                    owner.showReactContainer(root);
                    owner.showReaction(root, 2);
                    owner.selectRating(2);

                    if (!button.isEnabled()) {
                        button.setEnabled(true);
                    }
                }
            }
            case 2 -> {
                if (owner.revealed) {
                    owner.showReactContainer(root);
                    owner.showReaction(root, 3);
                    owner.selectRating(3);

                    if (!button.isEnabled()) {
                        button.setEnabled(true);
                    }
                }
            }
            case 3 -> {
                if (owner.revealed) {
                    owner.showReactContainer(root);
                    owner.showReaction(root, 4);
                    owner.selectRating(4);

                    if (!button.isEnabled()) {
                        button.setEnabled(true);
                    }
                }
            }
            // Catch-all for type 4 and any other value outside 0 to 3, all mapped to rating 5.
            default -> {
                if (owner.revealed) {
                    owner.showReactContainer(root);
                    owner.showReaction(root, 5);
                    owner.selectRating(5);

                    if (!button.isEnabled()) {
                        button.setEnabled(true);
                    }
                }
            }
        }
    }
}
