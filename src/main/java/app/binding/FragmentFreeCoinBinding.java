/*
 * Binds the free-coin screen. bind looks up seven views under the root in a fixed order, wraps the
 * banner layout in the nested Banner holder, casts the root to NestedScrollView and returns the
 * binding. A missing view ends the lookup at once with a NullPointerException naming that id, so
 * callers never get a partly filled binding.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalraro.sub_for_sub.R;

/**
 * Binding of fragment_free_coin (FreeCoinFragment): invite a friend, watch a video, the review
 * video banner (frameBanner) and the hot apps.
 */
public final class FragmentFreeCoinBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout layoutInviteFriend;

  @NonNull
  public final TextView txtAmount;

  @NonNull
  public final ConstraintLayout layoutWatchVideo;

  @NonNull
  public final TextView txtWatchCoin;

  /**
   * Typed as the nested Banner rather than a view, so the layout itself is frameBanner.rootLayout.
   */
  @NonNull
  public final Banner frameBanner;

  @NonNull
  public final MaterialCardView cardHotApps;

  @NonNull
  public final RecyclerView recyclerViewCrossPromotion;

  /** The review video banner ("get up to a million coins"), an included layout. */
  public static final class Banner {
    /**
     * Only the banner's root layout is kept; anything inside it has to be looked up from
     * rootLayout.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    public Banner(@NonNull ConstraintLayout rootLayout) {
      this.rootLayout = rootLayout;
    }
  }

  public FragmentFreeCoinBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout layoutInviteFriend, @NonNull TextView txtAmount,
      @NonNull ConstraintLayout layoutWatchVideo, @NonNull TextView txtWatchCoin,
      @NonNull Banner frameBanner, @NonNull MaterialCardView cardHotApps,
      @NonNull RecyclerView recyclerViewCrossPromotion) {
    this.rootView = rootView;
    this.layoutInviteFriend = layoutInviteFriend;
    this.txtAmount = txtAmount;
    this.layoutWatchVideo = layoutWatchVideo;
    this.txtWatchCoin = txtWatchCoin;
    this.frameBanner = frameBanner;
    this.cardHotApps = cardHotApps;
    this.recyclerViewCrossPromotion = recyclerViewCrossPromotion;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFreeCoinBinding bind(@NonNull View rootView) {
    int id;
    // In this labelled block, each failed lookup breaks out, skipping the return below and landing
    // on the throw. The label missingId and the later String missingId share a name but live in
    // separate namespaces, so both compile.
    missingId: {
      id = R.id.layout_invite_friend;
      ConstraintLayout layoutInviteFriend = ViewBindings.findChildViewById(rootView, id);
      if (layoutInviteFriend == null) {
        break missingId;
      }
      id = R.id.txt_amount;
      TextView txtAmount = ViewBindings.findChildViewById(rootView, id);
      if (txtAmount == null) {
        break missingId;
      }
      id = R.id.layout_watch_video;
      ConstraintLayout layoutWatchVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutWatchVideo == null) {
        break missingId;
      }
      id = R.id.txt_watch_coin;
      TextView txtWatchCoin = ViewBindings.findChildViewById(rootView, id);
      if (txtWatchCoin == null) {
        break missingId;
      }
      id = R.id.frame_banner;
      // frame_banner is fetched as a ConstraintLayout; a view of another type under that id throws
      // ClassCastException at this assignment, before the null check runs.
      ConstraintLayout frameBanner = ViewBindings.findChildViewById(rootView, id);
      if (frameBanner == null) {
        break missingId;
      }
      id = R.id.card_hot_apps;
      MaterialCardView cardHotApps = ViewBindings.findChildViewById(rootView, id);
      if (cardHotApps == null) {
        break missingId;
      }
      id = R.id.recycler_view_cross_promotion;
      RecyclerView recyclerViewCrossPromotion = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCrossPromotion == null) {
        break missingId;
      }
      // Reached only after all seven lookups succeed; the root cast can still throw
      // ClassCastException if the root is not a NestedScrollView.
      return new FragmentFreeCoinBinding((NestedScrollView) rootView, layoutInviteFriend, txtAmount,
          layoutWatchVideo, txtWatchCoin, new Banner(frameBanner), cardHotApps,
          recyclerViewCrossPromotion);
    }
    // id holds the last lookup tried; for example, with txt_amount absent it is R.id.txt_amount.
    // getResourceName turns it into the full package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
