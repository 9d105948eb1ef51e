/*
 * Wraps an inflated campaign panel, exposing its image, its name, coin and duration texts, its
 * autoplay icon and text, and its action buttons. The static bind walks the root's descendants,
 * looking up nineteen views by resource id, and hands them to the constructor, which keeps ten of
 * them as fields. A missing view stops the walk and is reported by its resource name.
 * EarnCoinsBinding calls bind on its included campaign view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.zalraro.sub_for_sub.R;

public final class CampaignContentBinding {
  @NonNull
  public final ImageView autoPlayIcon;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView admobButton;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final ImageView campaignImage;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView textAutoplay;

  @NonNull
  public final TextView textCoins;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView txtCampaignName;

  /**
   * Only ten arguments become fields; the rest, including rootView itself, are accepted and
   * dropped, so their null checks in bind serve only to validate the layout.
   */
  public CampaignContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView autoPlayIcon, @NonNull MaterialButton actionButton,
      @NonNull TextView admobButton, @NonNull MaterialButton nextButton,
      @NonNull MaterialCardView cardImage, @NonNull AppCompatImageView admobImage,
      @NonNull ImageView campaignImage, @NonNull LinearLayout itemSwitch,
      @NonNull ConstraintLayout layoutBottom, @NonNull MaterialCardView layoutCampaign,
      @NonNull LinearLayout layoutCampaignDetails,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView textAdmob,
      @NonNull TextView textAutoplay, @NonNull TextView textCoins, @NonNull TextView textDuration,
      @NonNull TextView txtCampaignName, @NonNull View view, @NonNull LinearLayout viewCoins,
      @NonNull LinearLayout viewSeconds) {
    this.autoPlayIcon = autoPlayIcon;
    this.actionButton = actionButton;
    this.admobButton = admobButton;
    this.nextButton = nextButton;
    this.campaignImage = campaignImage;
    this.rootLayout = rootLayout;
    this.textAutoplay = textAutoplay;
    this.textCoins = textCoins;
    this.textDuration = textDuration;
    this.txtCampaignName = txtCampaignName;
  }

  @NonNull
  public static CampaignContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.auto_play_id;
      ImageView autoPlayIcon = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayIcon == null) {
        break missingId;
      }

      id = R.id.btn_action;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.btn_admob;
      TextView admobButton = ViewBindings.findChildViewById(rootView, id);
      if (admobButton == null) {
        break missingId;
      }

      id = R.id.btn_next;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.card_image;
      MaterialCardView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.img_admob;
      AppCompatImageView admobImage = ViewBindings.findChildViewById(rootView, id);
      if (admobImage == null) {
        break missingId;
      }

      id = R.id.img_campaign_image;
      ImageView campaignImage = ViewBindings.findChildViewById(rootView, id);
      if (campaignImage == null) {
        break missingId;
      }

      id = R.id.item_switch;
      LinearLayout itemSwitch = ViewBindings.findChildViewById(rootView, id);
      if (itemSwitch == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_campaign;
      MaterialCardView layoutCampaign = ViewBindings.findChildViewById(rootView, id);
      if (layoutCampaign == null) {
        break missingId;
      }

      id = R.id.layout_campaign_details;
      LinearLayout layoutCampaignDetails = ViewBindings.findChildViewById(rootView, id);
      if (layoutCampaignDetails == null) {
        break missingId;
      }

      // No id is assigned here, so id still holds layout_campaign_details. A root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      // rootLayout therefore refers to the same object as rootView.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.text_admob;
      TextView textAdmob = ViewBindings.findChildViewById(rootView, id);
      if (textAdmob == null) {
        break missingId;
      }

      id = R.id.text_autoplay;
      TextView textAutoplay = ViewBindings.findChildViewById(rootView, id);
      if (textAutoplay == null) {
        break missingId;
      }

      id = R.id.text_coins;
      TextView textCoins = ViewBindings.findChildViewById(rootView, id);
      if (textCoins == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.txt_campaign_name;
      TextView txtCampaignName = ViewBindings.findChildViewById(rootView, id);
      if (txtCampaignName == null) {
        break missingId;
      }

      // The view with the generic id view is still required; its absence aborts binding like any
      // other.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_coins;
      LinearLayout viewCoins = ViewBindings.findChildViewById(rootView, id);
      if (viewCoins == null) {
        break missingId;
      }

      id = R.id.view_seconds;
      LinearLayout viewSeconds = ViewBindings.findChildViewById(rootView, id);
      if (viewSeconds == null) {
        break missingId;
      }

      // This is reached only when all nineteen lookups succeeded. The root is cast again and
      // passed both as rootView and, through rootLayout, as the stored field.
      return new CampaignContentBinding((ConstraintLayout) rootView, autoPlayIcon, actionButton,
          admobButton, nextButton, cardImage, admobImage, campaignImage, itemSwitch, layoutBottom,
          layoutCampaign, layoutCampaignDetails, rootLayout, textAdmob, textAutoplay,
          textCoins, textDuration, txtCampaignName, view, viewCoins, viewSeconds);
    }
    // getResourceName yields the package:type/entry form of the id. For example, if btn_admob is
    // the first absent view, the first two lookups pass, id equals R.id.btn_admob, and the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
