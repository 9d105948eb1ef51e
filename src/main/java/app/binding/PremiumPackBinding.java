/*
 * Collects the premium-pack dialog's root and thirty child views into one immutable holder. The
 * constructor copies each argument into the public final field of the same name, and getRoot
 * returns the root. Nothing here looks views up or checks them, so the binding is only as correct
 * as the caller's argument order.
 */
package app.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

/**
 * Binding of dialog_premium_pack (PremiumPackDialog). PremiumPackDialog looks the views up itself and
 * builds it through the constructor.
 */
public final class PremiumPackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * cardGetNow is the single MaterialCardView, the one parameter whose type alone pins its
   * position.
   */
  @NonNull
  public final MaterialCardView cardGetNow;

  @NonNull
  public final ImageView imgAdmob;

  @NonNull
  public final ImageView imgAutoplay;

  @NonNull
  public final ImageView imgCampaign;

  @NonNull
  public final ImageView imgCoin;

  @NonNull
  public final ImageView imgDiscount;

  @NonNull
  public final ImageView imgPremiumDiscount;

  @NonNull
  public final ImageView imgPremiumOffer;

  /**
   * layoutAdmob through layoutFeatures are six adjacent ConstraintLayout fields of the same type
   * as the root, so the root could be passed into any of them without a compile error.
   */
  @NonNull
  public final ConstraintLayout layoutAdmob;

  @NonNull
  public final ConstraintLayout layoutAutoplay;

  @NonNull
  public final ConstraintLayout layoutCampaign;

  @NonNull
  public final ConstraintLayout layoutDailyBonus;

  @NonNull
  public final ConstraintLayout layoutDiscount;

  @NonNull
  public final ConstraintLayout layoutFeatures;

  /**
   * Fifteen TextViews in a row, from txtAdmob to txtPremiumTitle, form the largest same-typed run
   * in the constructor, where a transposed pair is easiest to miss.
   */
  @NonNull
  public final TextView txtAdmob;

  @NonNull
  public final TextView txtAutoplay;

  @NonNull
  public final TextView txtAutoplayVideo;

  @NonNull
  public final TextView txtBecomeVip;

  @NonNull
  public final TextView txtBonus;

  @NonNull
  public final TextView txtCampaign;

  @NonNull
  public final TextView txtCampaignAmount;

  @NonNull
  public final TextView txtDailyBonus;

  @NonNull
  public final TextView txtDiscount;

  @NonNull
  public final TextView txtDiscountAmount;

  @NonNull
  public final TextView txtDiscountPercentage;

  @NonNull
  public final TextView txtDiscountPrice;

  @NonNull
  public final TextView txtMainPrice;

  @NonNull
  public final TextView txtNo;

  @NonNull
  public final TextView txtPremiumTitle;

  public PremiumPackBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose,
      @NonNull MaterialCardView cardGetNow, @NonNull ImageView imgAdmob,
      @NonNull ImageView imgAutoplay, @NonNull ImageView imgCampaign, @NonNull ImageView imgCoin,
      @NonNull ImageView imgDiscount, @NonNull ImageView imgPremiumDiscount,
      @NonNull ImageView imgPremiumOffer, @NonNull ConstraintLayout layoutAdmob,
      @NonNull ConstraintLayout layoutAutoplay, @NonNull ConstraintLayout layoutCampaign,
      @NonNull ConstraintLayout layoutDailyBonus, @NonNull ConstraintLayout layoutDiscount,
      @NonNull ConstraintLayout layoutFeatures, @NonNull TextView txtAdmob,
      @NonNull TextView txtAutoplay, @NonNull TextView txtAutoplayVideo,
      @NonNull TextView txtBecomeVip, @NonNull TextView txtBonus, @NonNull TextView txtCampaign,
      @NonNull TextView txtCampaignAmount, @NonNull TextView txtDailyBonus,
      @NonNull TextView txtDiscount, @NonNull TextView txtDiscountAmount,
      @NonNull TextView txtDiscountPercentage, @NonNull TextView txtDiscountPrice,
      @NonNull TextView txtMainPrice, @NonNull TextView txtNo, @NonNull TextView txtPremiumTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cardGetNow = cardGetNow;
    this.imgAdmob = imgAdmob;
    this.imgAutoplay = imgAutoplay;
    this.imgCampaign = imgCampaign;
    this.imgCoin = imgCoin;
    this.imgDiscount = imgDiscount;
    this.imgPremiumDiscount = imgPremiumDiscount;
    this.imgPremiumOffer = imgPremiumOffer;
    this.layoutAdmob = layoutAdmob;
    this.layoutAutoplay = layoutAutoplay;
    this.layoutCampaign = layoutCampaign;
    this.layoutDailyBonus = layoutDailyBonus;
    this.layoutDiscount = layoutDiscount;
    this.layoutFeatures = layoutFeatures;
    this.txtAdmob = txtAdmob;
    this.txtAutoplay = txtAutoplay;
    this.txtAutoplayVideo = txtAutoplayVideo;
    this.txtBecomeVip = txtBecomeVip;
    this.txtBonus = txtBonus;
    this.txtCampaign = txtCampaign;
    this.txtCampaignAmount = txtCampaignAmount;
    this.txtDailyBonus = txtDailyBonus;
    this.txtDiscount = txtDiscount;
    this.txtDiscountAmount = txtDiscountAmount;
    this.txtDiscountPercentage = txtDiscountPercentage;
    this.txtDiscountPrice = txtDiscountPrice;
    this.txtMainPrice = txtMainPrice;
    this.txtNo = txtNo;
    this.txtPremiumTitle = txtPremiumTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
