/*
 * Groups the views of one campaign row so callers can reach them as typed fields. There is no
 * inflate or bind, so whoever constructs it must already have found every view. The @NonNull marks
 * are annotations only, and nothing here rejects a null at runtime.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of item_campaign (CampaignView, one row of the campaigns list). CampaignView looks the
 * views up itself and builds it through the constructor.
 */
public final class CampaignItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView optionsButton;

  @NonNull
  public final ImageView iconCampaignState;

  @NonNull
  public final ImageView imageCampaign;

  /**
   * Typed as plain View, so any view type fits here; callers that need more than View methods must
   * cast it themselves.
   */
  @NonNull
  public final View itemBody;

  @NonNull
  public final ProgressBar progressCampaign;

  @NonNull
  public final TextView textCampaignTitle;

  @NonNull
  public final TextView textCampaignType;

  @NonNull
  public final TextView textProgress;

  /**
   * Public, so a row can be assembled from views found elsewhere; the argument order must follow
   * the field order, since four parameters are ImageView or TextView pairs that would compile if
   * swapped.
   */
  public CampaignItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView optionsButton,
      @NonNull ImageView iconCampaignState, @NonNull ImageView imageCampaign,
      @NonNull View itemBody, @NonNull ProgressBar progressCampaign,
      @NonNull TextView textCampaignTitle, @NonNull TextView textCampaignType,
      @NonNull TextView textProgress) {
    this.rootView = rootView;
    this.optionsButton = optionsButton;
    this.iconCampaignState = iconCampaignState;
    this.imageCampaign = imageCampaign;
    this.itemBody = itemBody;
    this.progressCampaign = progressCampaign;
    this.textCampaignTitle = textCampaignTitle;
    this.textCampaignType = textCampaignType;
    this.textProgress = textProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
