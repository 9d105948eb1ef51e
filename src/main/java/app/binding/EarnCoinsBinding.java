/*
 * Inflates the earn-coins screen and binds its parts: two included sub-layouts, each turned into
 * its own binding (campaign panel and empty state), plus a banner frame, the campaign layout and a
 * progress card. inflate finds each required view under the new root and throws an error naming
 * the first absent one. Nested binds throw their own error for views missing inside an include.
 * getRoot hands back the inflated ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalraro.sub_for_sub.R;

public final class EarnCoinsBinding {
  // Layout variant this binding was created for; every variant shares the same fields.
  public final int type;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CampaignContentBinding contentCampaign;

  @NonNull
  public final EmptyStateBinding contentEmpty;

  @NonNull
  public final FrameLayout frameBanner;

  @NonNull
  public final ConstraintLayout layoutCampaign;

  @NonNull
  public final MaterialCardView progressBar;

  public EarnCoinsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CampaignContentBinding contentCampaign, @NonNull EmptyStateBinding contentEmpty,
      @NonNull FrameLayout frameBanner, @NonNull ConstraintLayout layoutCampaign,
      @NonNull MaterialCardView progressBar, int type) {
    // inflate always passes 0 here.
    this.type = type;
    if (type != 1) {
      this.rootView = rootView;
      this.contentCampaign = contentCampaign;
      this.contentEmpty = contentEmpty;
      this.frameBanner = frameBanner;
      this.layoutCampaign = layoutCampaign;
      this.progressBar = progressBar;
      return;
    }
    this.rootView = rootView;
    this.contentCampaign = contentCampaign;
    this.contentEmpty = contentEmpty;
    this.frameBanner = frameBanner;
    this.layoutCampaign = layoutCampaign;
    this.progressBar = progressBar;
  }

  @NonNull
  public static EarnCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes inflate return the new root rather than the
    // parent, so the root is added by hand afterwards. parent must be non-null when attachToParent
    // is true.
    View rootView = inflater.inflate(R.layout.fragment_earn_coins_like, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    missingId: {
      id = R.id.content_campaign;
      View contentCampaign = ViewBindings.findChildViewById(rootView, id);
      if (contentCampaign == null) {
        break missingId;
      }
      // Binding the include here means a view missing inside it fails with that include's own id
      // message before the remaining outer views are checked.
      CampaignContentBinding binding_contentCampaign = CampaignContentBinding.bind(contentCampaign);

      id = R.id.content_empty;
      View contentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (contentEmpty == null) {
        break missingId;
      }
      EmptyStateBinding binding_contentEmpty = EmptyStateBinding.bind(contentEmpty);

      id = R.id.frame_banner;
      FrameLayout frameBanner = ViewBindings.findChildViewById(rootView, id);
      if (frameBanner == null) {
        break missingId;
      }

      id = R.id.layout_campaign;
      ConstraintLayout layoutCampaign = ViewBindings.findChildViewById(rootView, id);
      if (layoutCampaign == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      MaterialCardView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The nested bindings and the outer views are passed together, with type fixed at 0.
      return new EarnCoinsBinding((ConstraintLayout) rootView, binding_contentCampaign,
          binding_contentEmpty, frameBanner, layoutCampaign, progressBar, 0);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public ConstraintLayout getRoot() {
    switch (type) {
      case 0:
        return rootView;
      default:
        return rootView;
    }
  }
}
