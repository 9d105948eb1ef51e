/*
 * Immutable holder of the VIP screen's views. The constructor only stores each reference in a
 * final field, with no lookup and no check, so every argument must already be the right view from
 * the same inflated layout. getRoot returns the private rootView, as ViewBinding requires.
 * contentNoContent nests a second binding rather than a view. Nothing here keeps state beyond
 * these references, so one instance is valid only as long as the layout it came from.
 */
package binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Binding of activity_premium (PremiumFragment, the VIP screen). PremiumFragment looks the views up
 * itself and builds it through the constructor; rootLayout is the root view again.
 */
public final class ActivityPremiumBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, already typed as ConstraintLayout so
   * no cast is needed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier and the three Guidelines draw nothing and hold no content; they only position
   * other views inside the ConstraintLayout.
   */
  @NonNull
  public final Barrier barrierTitle;

  @NonNull
  public final LinearLayout bodySnackBar;

  @NonNull
  public final ImageView btnCross;

  @NonNull
  public final AppCompatButton btnPurchase;

  @NonNull
  public final ConstraintLayout cardView;

  /**
   * A nested binding, not a view. Its getRoot gives that panel's root, and its own fields give the
   * panel's children.
   */
  @NonNull
  public final ContentNoContentBinding contentNoContent;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imageVip;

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

  @NonNull
  public final ConstraintLayout layoutProducts;

  @NonNull
  public final ConstraintLayout layoutTop;

  /**
   * A Material CircularProgressIndicator. This class never changes its visibility or progress.
   */
  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final TextView purchaseSubTitle;

  @NonNull
  public final TextView purchaseTitle;

  /**
   * Arrives as it was inflated. This class sets no adapter and no layout manager, so whoever
   * builds the binding must set both.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same type as rootView. Stored separately, so code may use either field for the root without a
   * cast.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textDetails;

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
  public final TextView txtNo;

  @NonNull
  public final TextView vipAccountHelpText;

  public ActivityPremiumBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierTitle,
      @NonNull LinearLayout bodySnackBar, @NonNull ImageView btnCross,
      @NonNull AppCompatButton btnPurchase, @NonNull ConstraintLayout cardView,
      @NonNull ContentNoContentBinding contentNoContent, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull ImageView imageVip, @NonNull ImageView imgAdmob, @NonNull ImageView imgAutoplay,
      @NonNull ImageView imgCampaign, @NonNull ImageView imgCoin, @NonNull ImageView imgDiscount,
      @NonNull ConstraintLayout layoutAdmob, @NonNull ConstraintLayout layoutAutoplay,
      @NonNull ConstraintLayout layoutCampaign, @NonNull ConstraintLayout layoutDailyBonus,
      @NonNull ConstraintLayout layoutDiscount, @NonNull ConstraintLayout layoutFeatures,
      @NonNull ConstraintLayout layoutProducts, @NonNull ConstraintLayout layoutTop,
      @NonNull CircularProgressIndicator progressBar, @NonNull TextView purchaseSubTitle,
      @NonNull TextView purchaseTitle, @NonNull RecyclerView recyclerView,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView textDetails,
      @NonNull TextView txtAdmob, @NonNull TextView txtAutoplay,
      @NonNull TextView txtAutoplayVideo, @NonNull TextView txtBecomeVip,
      @NonNull TextView txtBonus, @NonNull TextView txtCampaign,
      @NonNull TextView txtCampaignAmount, @NonNull TextView txtDailyBonus,
      @NonNull TextView txtDiscount, @NonNull TextView txtDiscountAmount, @NonNull TextView txtNo,
      @NonNull TextView vipAccountHelpText) {
    // Plain assignments; the order of these lines has no effect.
    this.rootView = rootView;
    this.barrierTitle = barrierTitle;
    this.bodySnackBar = bodySnackBar;
    this.btnCross = btnCross;
    this.btnPurchase = btnPurchase;
    this.cardView = cardView;
    this.contentNoContent = contentNoContent;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.imageVip = imageVip;
    this.imgAdmob = imgAdmob;
    this.imgAutoplay = imgAutoplay;
    this.imgCampaign = imgCampaign;
    this.imgCoin = imgCoin;
    this.imgDiscount = imgDiscount;
    this.layoutAdmob = layoutAdmob;
    this.layoutAutoplay = layoutAutoplay;
    this.layoutCampaign = layoutCampaign;
    this.layoutDailyBonus = layoutDailyBonus;
    this.layoutDiscount = layoutDiscount;
    this.layoutFeatures = layoutFeatures;
    this.layoutProducts = layoutProducts;
    this.layoutTop = layoutTop;
    this.progressBar = progressBar;
    this.purchaseSubTitle = purchaseSubTitle;
    this.purchaseTitle = purchaseTitle;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.textDetails = textDetails;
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
    this.txtNo = txtNo;
    this.vipAccountHelpText = vipAccountHelpText;
  }

  /**
   * Returns the stored rootView on every call. It never inflates or looks anything up.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
