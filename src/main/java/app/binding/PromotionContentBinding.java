/*
 * Holds the promotion banner's views as final fields, so the discount, prices and countdown can be
 * set without looking them up again. Unlike the other bindings here, it has no inflate, bind or
 * getRoot step. Whoever builds it must find every view first and pass them all to the public
 * constructor, in the order of its parameters.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The banner content of fragment_promotion (content_banner): discount, prices and the countdown's
 * minute and second switchers.
 */
public final class PromotionContentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView amountDiscount;

  @NonNull
  public final Barrier barrierPrice;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ConstraintLayout constraintLayout3;

  @NonNull
  public final ConstraintLayout contentBanner;

  @NonNull
  public final AppCompatTextView discountTag;

  /**
   * setText on a TextSwitcher puts the text on its hidden child and animates the swap, so each
   * switcher needs two text-view children before the countdown can set digits on it.
   */
  @NonNull
  public final TextSwitcher minuteSwitcher;

  @NonNull
  public final LinearLayout percentBody;

  @NonNull
  public final AppCompatTextView percentText;

  @NonNull
  public final TextSwitcher secondSwitcher;

  @NonNull
  public final AppCompatTextView textBuyNow;

  @NonNull
  public final AppCompatTextView discountPrice;

  @NonNull
  public final AppCompatTextView mainPrice;

  @NonNull
  public final AppCompatTextView textMinutes;

  @NonNull
  public final AppCompatTextView textSeconds;

  public PromotionContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView amountDiscount, @NonNull Barrier barrierPrice,
      @NonNull ConstraintLayout constraintLayout2, @NonNull ConstraintLayout constraintLayout3,
      @NonNull ConstraintLayout contentBanner, @NonNull AppCompatTextView discountTag,
      @NonNull TextSwitcher minuteSwitcher, @NonNull LinearLayout percentBody,
      @NonNull AppCompatTextView percentText, @NonNull TextSwitcher secondSwitcher,
      @NonNull AppCompatTextView textBuyNow, @NonNull AppCompatTextView discountPrice,
      @NonNull AppCompatTextView mainPrice, @NonNull AppCompatTextView textMinutes,
      @NonNull AppCompatTextView textSeconds) {
    this.rootView = rootView;
    this.amountDiscount = amountDiscount;
    this.barrierPrice = barrierPrice;
    this.constraintLayout2 = constraintLayout2;
    this.constraintLayout3 = constraintLayout3;
    this.contentBanner = contentBanner;
    this.discountTag = discountTag;
    this.minuteSwitcher = minuteSwitcher;
    this.percentBody = percentBody;
    this.percentText = percentText;
    this.secondSwitcher = secondSwitcher;
    this.textBuyNow = textBuyNow;
    this.discountPrice = discountPrice;
    this.mainPrice = mainPrice;
    this.textMinutes = textMinutes;
    this.textSeconds = textSeconds;
  }
}
