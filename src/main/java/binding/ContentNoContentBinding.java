/*
 * Binds the no-content panel by looking up five required children under a given root, and fails
 * loudly if any is absent. bind tries the ids in a fixed order inside a labeled block. The first
 * miss breaks out while id still holds that id, and the id is turned into a resource name for the
 * exception. The root view is cast to ConstraintLayout and stored twice, as rootView and as
 * rootLayout, so both fields name the same view.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalraro.sub_for_sub.R;

/**
 * Binding of content_no_content, PremiumFragment's content panel (loader, icon, title, message, retry).
 */
public final class ContentNoContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final LinearLayout layoutLoader;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  /**
   * Stores references only; bind does all lookups and checks before calling this.
   */
  public ContentNoContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull Button primaryButton,
      @NonNull TextView errorMessage, @NonNull LinearLayout layoutLoader, @NonNull TextView title,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.primaryButton = primaryButton;
    this.errorMessage = errorMessage;
    this.layoutLoader = layoutLoader;
    this.title = title;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups search below rootView's children, so the root itself never matches an id. A
   * missing view means a layout out of step with this class, and bind then throws
   * NullPointerException instead of returning null.
   */
  @NonNull
  public static ContentNoContentBinding bind(@NonNull View rootView) {
    int id;
    // break missingId skips the return and goes straight to the throw. That is why id is set
    // before each lookup: it must name the view that failed.
    missingId: {
      id = R.id.primary_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }
      id = R.id.layout_loader;
      LinearLayout layoutLoader = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoader == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      // Both root arguments are the same cast view. A root that is not a ConstraintLayout throws
      // ClassCastException here, after every lookup has succeeded.
      return new ContentNoContentBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView,
          primaryButton, errorMessage, layoutLoader, title, icon);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // missing view, e.g. ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
