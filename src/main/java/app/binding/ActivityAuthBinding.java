/*
 * Typed references to the sign-in layout's views. inflate builds the layout without attaching it
 * and hands it to bind, which looks up each required child by id and stops at the first one
 * missing, throwing with that id's resource name. The root is cast to FrameLayout, so the layout's
 * root must be one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zalraro.sub_for_sub.R;

/**
 * Sign-in screen: the progress spinner and the sign-in block (button and terms/privacy text).
 */
public final class ActivityAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnSignIn;

  @NonNull
  public final LinearLayout layoutSignIn;

  @NonNull
  public final ProgressBar progressLogin;

  @NonNull
  public final TextView textPolicy;

  public ActivityAuthBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnSignIn,
      @NonNull LinearLayout layoutSignIn, @NonNull ProgressBar progressLogin,
      @NonNull TextView textPolicy) {
    this.rootView = rootView;
    this.btnSignIn = btnSignIn;
    this.layoutSignIn = layoutSignIn;
    this.progressLogin = progressLogin;
    this.textPolicy = textPolicy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so bind receives the layout's own root; attaching is done
    // afterwards by hand.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each break skips the constructor with id still naming the view that was not
    // found.
    missingId: {
      id = R.id.btn_sign_in;
      MaterialButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      // The container holding the sign-in button and policy text is also required, even though the
      // button inside it was already found.
      id = R.id.layout_sign_in;
      LinearLayout layoutSignIn = ViewBindings.findChildViewById(rootView, id);
      if (layoutSignIn == null) {
        break missingId;
      }

      id = R.id.progress_login;
      ProgressBar progressLogin = ViewBindings.findChildViewById(rootView, id);
      if (progressLogin == null) {
        break missingId;
      }

      id = R.id.text_policy;
      TextView textPolicy = ViewBindings.findChildViewById(rootView, id);
      if (textPolicy == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ActivityAuthBinding((FrameLayout) rootView, btnSignIn, layoutSignIn,
          progressLogin, textPolicy);
    }
    // For example, without text_policy the last check breaks and the message names that id's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
