/*
 * Binds the shared empty/sign-in state view. bind looks up two buttons, an image and two texts
 * under the given root, then builds the binding with the root doubling as the content layout. A
 * missing view ends the lookup and is reported by its resource name.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zalraro.sub_for_sub.R;

/**
 * Binding of layout_empty_state, the empty/error/sign-in state included by the campaign lists.
 */
public final class EmptyStateBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnSignIn;

  @NonNull
  public final ImageView imageNoCampaign;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  /**
   * When built by bind, rootView and layoutContent are the same object, so rootLayout and
   * layoutContent refer to one view.
   */
  public EmptyStateBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRefresh,
      @NonNull Button btnSignIn, @NonNull ImageView imageNoCampaign,
      @NonNull ConstraintLayout layoutContent, @NonNull TextView descriptionText,
      @NonNull TextView titleText) {
    this.rootLayout = rootView;
    this.btnRefresh = btnRefresh;
    this.btnSignIn = btnSignIn;
    this.imageNoCampaign = imageNoCampaign;
    this.layoutContent = layoutContent;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      Button btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.image_no_campaign;
      ImageView imageNoCampaign = ViewBindings.findChildViewById(rootView, id);
      if (imageNoCampaign == null) {
        break missingId;
      }

      // The content layout is the root itself, cast without a lookup. A root of another type
      // throws ClassCastException here, before text_desc and text_title are checked.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

      // text_desc and text_title are stored as descriptionText and titleText.
      id = R.id.text_desc;
      TextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new EmptyStateBinding((ConstraintLayout) rootView, btnRefresh, btnSignIn,
          imageNoCampaign, layoutContent, textDesc, textTitle);
    }
    // id holds the last id tried, which is the first view found missing; for example,
    // image_no_campaign when both buttons exist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
