/*
 * Binds the four action cards. bind finds each MaterialCardView under a LinearLayout root and
 * returns the holder, and because the constructor is private, bind is the only way to create one.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalraro.sub_for_sub.R;

// Binding of layout_link_cards (the four action cards of the link screen).
public final class LinkCardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCardView cardComment;

  @NonNull
  public final MaterialCardView cardLike;

  @NonNull
  public final MaterialCardView cardSubs;

  @NonNull
  public final MaterialCardView cardViews;

  /**
   * Private, so every instance has passed bind's lookups and its fields all refer to views found
   * under the root.
   */
  private LinkCardsBinding(@NonNull LinearLayout rootView, @NonNull MaterialCardView cardComment,
      @NonNull MaterialCardView cardLike, @NonNull MaterialCardView cardSubs,
      @NonNull MaterialCardView cardViews) {
    this.rootView = rootView;
    this.cardComment = cardComment;
    this.cardLike = cardLike;
    this.cardSubs = cardSubs;
    this.cardViews = cardViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkCardsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run comment, like, subs, views. The first that returns null breaks to the throw, so
    // the message names the earliest missing card in that order.
    missingId: {
      id = R.id.card_comment;
      MaterialCardView cardComment = ViewBindings.findChildViewById(rootView, id);
      if (cardComment == null) {
        break missingId;
      }

      id = R.id.card_like;
      MaterialCardView cardLike = ViewBindings.findChildViewById(rootView, id);
      if (cardLike == null) {
        break missingId;
      }

      id = R.id.card_subs;
      MaterialCardView cardSubs = ViewBindings.findChildViewById(rootView, id);
      if (cardSubs == null) {
        break missingId;
      }

      id = R.id.card_views;
      MaterialCardView cardViews = ViewBindings.findChildViewById(rootView, id);
      if (cardViews == null) {
        break missingId;
      }

      // The LinearLayout cast follows all four lookups, so a root of another type throws
      // ClassCastException here.
      return new LinkCardsBinding((LinearLayout) rootView, cardComment, cardLike, cardSubs,
          cardViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
