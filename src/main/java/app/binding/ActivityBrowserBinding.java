/*
 * Finds the browser screen's views right after inflating its layout. Unlike the other bindings
 * here, it has no bind method or parent option and does not implement ViewBinding; inflate does
 * both steps and exposes the root as a public field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.zalraro.sub_for_sub.R;

/**
 * Binding of activity_browser (BrowserActivity).
 */
public final class ActivityBrowserBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView textActionStatus;

  @NonNull
  public final TextView textCampaignTitle;

  @NonNull
  public final TextView textCountdown;

  @NonNull
  public final TextView textReward;

  @NonNull
  public final WebView webView;

  public ActivityBrowserBinding(@NonNull LinearLayout root, @NonNull ImageView closeButton,
      @NonNull TextView textActionStatus, @NonNull TextView textCampaignTitle,
      @NonNull TextView textCountdown, @NonNull TextView textReward, @NonNull WebView webView) {
    this.root = root;
    this.closeButton = closeButton;
    this.textActionStatus = textActionStatus;
    this.textCampaignTitle = textCampaignTitle;
    this.textCountdown = textCountdown;
    this.textReward = textReward;
    this.webView = webView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so layout parameters from the root's XML are not applied until a
    // caller adds it to a container.
    View rootView = inflater.inflate(R.layout.activity_browser, null, false);
    int id;
    // Checks the six children in order; the first one missing leaves id pointing at it and breaks
    // to the throw.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.text_action_status;
      TextView textActionStatus = ViewBindings.findChildViewById(rootView, id);
      if (textActionStatus == null) {
        break missingId;
      }

      id = R.id.text_campaign_title;
      TextView textCampaignTitle = ViewBindings.findChildViewById(rootView, id);
      if (textCampaignTitle == null) {
        break missingId;
      }

      id = R.id.text_countdown;
      TextView textCountdown = ViewBindings.findChildViewById(rootView, id);
      if (textCountdown == null) {
        break missingId;
      }

      id = R.id.text_reward;
      TextView textReward = ViewBindings.findChildViewById(rootView, id);
      if (textReward == null) {
        break missingId;
      }

      // The web view is checked last, so a layout missing several views reports the earliest one
      // in this order, not the web view.
      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new ActivityBrowserBinding((LinearLayout) rootView, closeButton, textActionStatus,
          textCampaignTitle, textCountdown, textReward, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Same message format as the other bindings, built from the resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
