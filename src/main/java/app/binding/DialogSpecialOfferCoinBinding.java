/*
 * Bundles the special-offer coin dialog's root and twenty-three child views into one immutable
 * holder. The constructor copies each argument into the public final field of the same name, and
 * getRoot hands back the root. Nothing here inflates or looks up views, so each field is exactly
 * the object the caller passed, in parameter order, and nothing checks it against the layout.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding of dialog_special_offer_coin (SpecialOfferDialog). SpecialOfferDialog looks the views up
 * itself and builds it through the constructor.
 */
public final class DialogSpecialOfferCoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountDiscount;

  @NonNull
  public final TextView amountLikes;

  @NonNull
  public final TextView amountSubs;

  @NonNull
  public final TextView amountViews;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final MaterialCardView cardGetNow;

  @NonNull
  public final ImageView imgCoin;

  @NonNull
  public final ImageView imgSpecialOfferCoins;

  @NonNull
  public final TextView labelDiscountTag;

  @NonNull
  public final ConstraintLayout layoutCoinAmount;

  @NonNull
  public final LinearLayout layoutLikes;

  @NonNull
  public final ConstraintLayout layoutOffer;

  @NonNull
  public final LinearLayout layoutPackDiscount;

  @NonNull
  public final ConstraintLayout layoutPrice;

  @NonNull
  public final LinearLayout layoutSpecialOffer;

  @NonNull
  public final LinearLayout layoutSubscribers;

  @NonNull
  public final LinearLayout layoutViews;

  @NonNull
  public final TextView txtCoinAmount;

  @NonNull
  public final TextView txtOfferPrice;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtYouWillGet;

  @NonNull
  public final ImageView viewSubscribers;

  @NonNull
  public final ImageView viewViews;

  public DialogSpecialOfferCoinBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView amountDiscount, @NonNull TextView amountLikes,
      @NonNull TextView amountSubs, @NonNull TextView amountViews, @NonNull ImageView btnClose,
      @NonNull MaterialCardView cardGetNow, @NonNull ImageView imgCoin,
      @NonNull ImageView imgSpecialOfferCoins, @NonNull TextView labelDiscountTag,
      @NonNull ConstraintLayout layoutCoinAmount, @NonNull LinearLayout layoutLikes,
      @NonNull ConstraintLayout layoutOffer, @NonNull LinearLayout layoutPackDiscount,
      @NonNull ConstraintLayout layoutPrice, @NonNull LinearLayout layoutSpecialOffer,
      @NonNull LinearLayout layoutSubscribers, @NonNull LinearLayout layoutViews,
      @NonNull TextView txtCoinAmount, @NonNull TextView txtOfferPrice, @NonNull TextView txtPrice,
      @NonNull TextView txtYouWillGet, @NonNull ImageView viewSubscribers,
      @NonNull ImageView viewViews) {
    this.rootView = rootView;
    this.amountDiscount = amountDiscount;
    this.amountLikes = amountLikes;
    this.amountSubs = amountSubs;
    this.amountViews = amountViews;
    this.btnClose = btnClose;
    this.cardGetNow = cardGetNow;
    this.imgCoin = imgCoin;
    this.imgSpecialOfferCoins = imgSpecialOfferCoins;
    this.labelDiscountTag = labelDiscountTag;
    this.layoutCoinAmount = layoutCoinAmount;
    this.layoutLikes = layoutLikes;
    this.layoutOffer = layoutOffer;
    this.layoutPackDiscount = layoutPackDiscount;
    this.layoutPrice = layoutPrice;
    this.layoutSpecialOffer = layoutSpecialOffer;
    this.layoutSubscribers = layoutSubscribers;
    this.layoutViews = layoutViews;
    this.txtCoinAmount = txtCoinAmount;
    this.txtOfferPrice = txtOfferPrice;
    this.txtPrice = txtPrice;
    this.txtYouWillGet = txtYouWillGet;
    this.viewSubscribers = viewSubscribers;
    this.viewViews = viewViews;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
