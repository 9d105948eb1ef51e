/*
 * Plain holder for the promotion screen's ConstraintLayout root, a CircularProgressIndicator, a
 * nested PromotionContentBinding and a second ConstraintLayout named root. It does not implement
 * ViewBinding and has no getRoot, so callers work through the public fields; rootView is private.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding of fragment_promotion (PromotionFragment, which looks the views up itself): the progress
 * indicator and the banner content.
 */
public final class FragmentPromotionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator circularProgress;

  @NonNull
  public final PromotionContentBinding content;

  @NonNull
  public final ConstraintLayout root;

  public FragmentPromotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator circularProgress, @NonNull PromotionContentBinding content,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.circularProgress = circularProgress;
    this.content = content;
    this.root = root;
  }
}
