package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalraro.sub_for_sub.R;

// The picker dialog layout is bound into the same fields through the second constructor.
public final class EmptyStateBinding {
  /**
   * Fields are typed Object because the two constructors store different view types in them. A
   * caller must cast to the type that the constructing path used.
   */
  @NonNull
  public final Object rootView;

  @NonNull
  public final Object btnRefresh;

  @NonNull
  public final Object btnSignIn;

  @NonNull
  public final Object imageNoCampaign;

  @NonNull
  public final Object layoutContent;

  @NonNull
  public final Object textDesc;

  @NonNull
  public final Object textTitle;

  /**
   * Empty-state layout: each field holds the view of the same name.
   */
  public EmptyStateBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRefresh,
      @NonNull Button btnSignIn, @NonNull ImageView imageNoCampaign,
      @NonNull ConstraintLayout layoutContent, @NonNull TextView textDesc,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnRefresh = btnRefresh;
    this.btnSignIn = btnSignIn;
    this.imageNoCampaign = imageNoCampaign;
    this.layoutContent = layoutContent;
    this.textDesc = textDesc;
    this.textTitle = textTitle;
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

      // layoutContent is the root view itself, not a child lookup, so it and rootView refer to the
      // same ConstraintLayout.
      ConstraintLayout layoutContent = (ConstraintLayout) rootView;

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
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Inflates the picker dialog layout, not the empty-state one, and builds through the second
   * constructor. With a null parent, the layout_ attributes on the dialog root are not applied.
   */
  @NonNull
  public static EmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.dialog_picker, null, false);
    int id;
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_select;
      AppCompatButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.picker;
      NumberPicker picker = ViewBindings.findChildViewById(rootView, id);
      if (picker == null) {
        break missingId;
      }

      // text_desc is also looked up by bind(), but here it is read as an AppCompatTextView.
      id = R.id.text_desc;
      AppCompatTextView textDesc = ViewBindings.findChildViewById(rootView, id);
      if (textDesc == null) {
        break missingId;
      }

      id = R.id.text_error;
      AppCompatTextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView fails here with ClassCastException.
      return new EmptyStateBinding((MaterialCardView) rootView, btnCancel, btnSelect, picker,
          textDesc, textError, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Picker dialog: the fields keep their empty-state names but hold the picker views. For example,
   * layoutContent holds the cancel button, btnRefresh the select button and btnSignIn the
   * NumberPicker.
   */
  public EmptyStateBinding(@NonNull MaterialCardView root, @NonNull AppCompatButton cancelButton,
      @NonNull AppCompatButton selectButton, @NonNull NumberPicker picker,
      @NonNull AppCompatTextView descText, @NonNull AppCompatTextView errorText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = root;
    this.layoutContent = cancelButton;
    this.btnRefresh = selectButton;
    this.btnSignIn = picker;
    this.imageNoCampaign = descText;
    this.textDesc = errorText;
    this.textTitle = titleText;
  }
}
