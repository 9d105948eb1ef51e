/*
 * Keeps the overlay's views as one immutable set, so the service can update them by field instead
 * of repeated lookups. Nothing here inflates or checks them, so each field is exactly the object
 * passed in.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The watch overlay of ScreenOverlayService (layout content_screen_overlay): reward and seconds
 * cards, progress, the autoplay toggle with its label and the user's coins. The service finds the
 * views itself and builds this binding.
 */
public final class OverlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cardCoin;

  @NonNull
  public final LinearLayout cardDuration;

  @NonNull
  public final ImageView imgAutoplay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView txtAutoplay;

  @NonNull
  public final TextView txtCoins;

  @NonNull
  public final TextView txtDuration;

  @NonNull
  public final TextView txtReward;

  @NonNull
  public final TextView txtSeconds;

  @NonNull
  public final TextView txtUserCoin;

  /**
   * view and viewOverlay are typed only as View, so any subclass fits and the compiler cannot
   * catch them being swapped.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View viewOverlay;

  /**
   * Parameters follow alphabetical field order, and six TextViews run back to back from
   * txtAutoplay to txtUserCoin. The call must keep this exact order; a swap compiles and leaves
   * txtReward pointing at the view meant for txtSeconds.
   */
  public OverlayBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout cardCoin,
      @NonNull LinearLayout cardDuration, @NonNull ImageView imgAutoplay,
      @NonNull ProgressBar progressBar, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView txtAutoplay, @NonNull TextView txtCoins, @NonNull TextView txtDuration,
      @NonNull TextView txtReward, @NonNull TextView txtSeconds, @NonNull TextView txtUserCoin,
      @NonNull View view, @NonNull View viewOverlay) {
    this.rootView = rootView;
    this.cardCoin = cardCoin;
    this.cardDuration = cardDuration;
    this.imgAutoplay = imgAutoplay;
    this.progressBar = progressBar;
    this.rootLayout = rootLayout;
    this.txtAutoplay = txtAutoplay;
    this.txtCoins = txtCoins;
    this.txtDuration = txtDuration;
    this.txtReward = txtReward;
    this.txtSeconds = txtSeconds;
    this.txtUserCoin = txtUserCoin;
    this.view = view;
    this.viewOverlay = viewOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
