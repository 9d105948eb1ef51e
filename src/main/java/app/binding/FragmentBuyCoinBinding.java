/*
 * Keeps direct references to the buy-coin screen's ConstraintLayout root and eight views under it,
 * so the fragment can reach them without repeated lookups. Nothing here validates them, so the
 * fields hold whatever the constructor received.
 */
package app.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding of fragment_buy_coin (BuyCoinFragment, the coin packs). BuyCoinFragment looks the views
 * up itself and builds it through the constructor.
 */
public final class FragmentBuyCoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameBanner;

  @NonNull
  public final ImageView imgOfferBanner;

  @NonNull
  public final LinearLayout layoutBanner;

  @NonNull
  public final ConstraintLayout layoutOfferBanner;

  /**
   * This field is a MaterialCardView, and progressBarBanner is the only ProgressBar here, so
   * ProgressBar methods apply to that one alone.
   */
  @NonNull
  public final MaterialCardView progressBar;

  @NonNull
  public final ProgressBar progressBarBanner;

  @NonNull
  public final RecyclerView recyclerViewView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Parameters follow the alphabetical field order. rootView and layoutOfferBanner are both
   * ConstraintLayout, so passing them in swapped order compiles without complaint.
   */
  public FragmentBuyCoinBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameBanner,
      @NonNull ImageView imgOfferBanner, @NonNull LinearLayout layoutBanner,
      @NonNull ConstraintLayout layoutOfferBanner, @NonNull MaterialCardView progressBar,
      @NonNull ProgressBar progressBarBanner, @NonNull RecyclerView recyclerViewView,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.frameBanner = frameBanner;
    this.imgOfferBanner = imgOfferBanner;
    this.layoutBanner = layoutBanner;
    this.layoutOfferBanner = layoutOfferBanner;
    this.progressBar = progressBar;
    this.progressBarBanner = progressBarBanner;
    this.recyclerViewView = recyclerViewView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
