/*
 * Holds one VIP plan row: the root, a second ConstraintLayout, a discount container, a RadioButton
 * and seven TextViews, all fixed at construction and exposed as public final fields.
 */
package app.binding;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of item_premium (PremiumAdapter, one VIP plan). PremiumAdapter looks the views up itself and
 * builds it through the constructor; rootLayout is the root view again.
 */
public final class ItemPremiumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout layoutDiscount;

  /**
   * The row's only RadioButton; the binding keeps no checked state of its own, so selection is
   * held by the view.
   */
  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView textDiscount;

  @NonNull
  public final TextView textDiscountTag;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textMainPrice;

  @NonNull
  public final TextView textTrial;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textDiscountPrice;

  /**
   * The first three parameters are all ConstraintLayout and the last seven all TextView, so
   * argument order alone ties each field to its view. getRoot returns the first argument.
   */
  public ItemPremiumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout layoutDiscount,
      @NonNull RadioButton radioButton, @NonNull TextView textDiscount,
      @NonNull TextView textDiscountTag, @NonNull TextView textDuration,
      @NonNull TextView textMainPrice, @NonNull TextView textTrial, @NonNull TextView textTitle,
      @NonNull TextView textDiscountPrice) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.layoutDiscount = layoutDiscount;
    this.radioButton = radioButton;
    this.textDiscount = textDiscount;
    this.textDiscountTag = textDiscountTag;
    this.textDuration = textDuration;
    this.textMainPrice = textMainPrice;
    this.textTrial = textTrial;
    this.textTitle = textTitle;
    this.textDiscountPrice = textDiscountPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
