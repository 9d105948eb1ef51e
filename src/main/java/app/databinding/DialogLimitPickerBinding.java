/*
 * Ties the limit picker dialog's layout to typed fields. inflate builds the tree from
 * dialog_limit_picker, and bind looks up the six child views by id and wraps them with the
 * MaterialCardView root. The dialog then reads and sets the views through the public fields. bind
 * is the one place a missing view surfaces, as a NullPointerException carrying the resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalraro.sub_for_sub.R;

/**
 * View binding of dialog_limit_picker (PickerDialogFragment), written by hand in the manner of the
 * generated ones; the ids carry the field names the dialog and PickerValidationTask use.
 */
public final class DialogLimitPickerBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView imageView;

  @NonNull
  public final NumberPicker secondaryButton;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final AppCompatButton containerLayout;

  @NonNull
  public final AppCompatButton primaryButton;

  private DialogLimitPickerBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView imageView,
      @NonNull NumberPicker secondaryButton, @NonNull AppCompatTextView descriptionText,
      @NonNull AppCompatButton containerLayout, @NonNull AppCompatButton primaryButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.imageView = imageView;
    this.secondaryButton = secondaryButton;
    this.descriptionText = descriptionText;
    this.containerLayout = containerLayout;
    this.primaryButton = primaryButton;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLimitPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the card gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLimitPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the card. Attaching is left
    // false and done by addView, so the same root reaches bind either way; attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_limit_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLimitPickerBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to one error path. id is set before each
    // lookup, so after a break it still holds the id of the view that was not found.
    missingId: {
      // Lookups run in field order, so when several views are absent only the first one, from
      // title_text down to primary_button, is named.
      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.image_view;
      AppCompatTextView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      NumberPicker secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.description_text;
      AppCompatTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.container_layout;
      AppCompatButton containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.primary_button;
      AppCompatButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      // The root is cast, so a layout whose top view is not a MaterialCardView throws
      // ClassCastException here rather than the NullPointerException below.
      return new DialogLimitPickerBinding((MaterialCardView) rootView, titleText, imageView,
          secondaryButton, descriptionText, containerLayout, primaryButton);
    }
    // getResourceName turns the id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
