/*
 * Handles a tap on one of RatingDialog's rating views by showing the matching reaction and
 * selecting that rating.
 */
package app.ratingprompt;

import android.view.View;

/**
 * Types 0–3 select ratings 1–4, and any other type selects 5. Clicks do nothing until
 * owner.revealed is true, which RatingRevealRunnable sets.
 */
public final class RatingStarClickListener implements View.OnClickListener {

    public final int type;

    public final RatingDialog owner;

    /**
     * The view handed to showReactContainer and showReaction, fixed for each listener at
     * construction.
     */
    public final View view;

    /**
     * One listener is built per rating view, and its type fixes which rating that view selects.
     */
    public RatingStarClickListener(RatingDialog owner, View view, int type) {
        this.type = type;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(View clickView) {
        switch (type) {
            case 0 -> {
                // Each accepted click runs three steps in order: show the reaction container, show
                // the reaction for the rating, then select it; type 1 selects 2.
                if (owner.revealed) {
                    owner.showReactContainer(view);
                    owner.showReaction(view, 1);
                    owner.selectRating(1);
                }
            }
            case 1 -> {
                if (owner.revealed) {
                    owner.showReactContainer(view);
                    owner.showReaction(view, 2);
                    owner.selectRating(2);
                }
            }
            case 2 -> {
                if (owner.revealed) {
                    owner.showReactContainer(view);
                    owner.showReaction(view, 3);
                    owner.selectRating(3);
                }
            }
            case 3 -> {
                if (owner.revealed) {
                    owner.showReactContainer(view);
                    owner.showReaction(view, 4);
                    owner.selectRating(4);
                }
            }
            // Type 4 and any other value outside 0 to 3 land here and select 5.
            default -> {
                if (owner.revealed) {
                    owner.showReactContainer(view);
                    owner.showReaction(view, 5);
                    owner.selectRating(5);
                }
            }
        }
    }
}
