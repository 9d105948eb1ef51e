/*
 * Creates or wraps one video row. inflate builds the card from the layout and hands it to bind,
 * which finds the thumbnail and title under the card root and fails fast on the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.zalraro.sub_for_sub.R;

/**
 * View binding of item_choose_video (one video of VideoAdapter), written by hand in the manner of
 * the generated ones.
 */
public final class ItemChooseVideoBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ShapeableImageView imgThumbnail;

  @NonNull
  public final TextView txtTitle;

  public ItemChooseVideoBinding(@NonNull MaterialCardView rootView,
      @NonNull ShapeableImageView imgThumbnail, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgThumbnail = imgThumbnail;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached row with no parent, so LayoutInflater ignores the root's layout_
    // attributes until something adds the card to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached but still passes parent, so LayoutInflater can build LayoutParams
    // of the parent's type. Adding happens by hand only when asked, and attachToParent true with a
    // null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_choose_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_thumbnail;
      ShapeableImageView imgThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (imgThumbnail == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The MaterialCardView cast runs after both lookups, so a root of another type fails here
      // with ClassCastException.
      return new ItemChooseVideoBinding((MaterialCardView) rootView, imgThumbnail, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
