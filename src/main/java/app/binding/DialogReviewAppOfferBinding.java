/*
 * Binds the review dialog's views (close button, link field, submit card and its label, progress
 * bar) under a LinearLayout root. inflate builds the tree from dialog_review_app_offer and hands
 * it to bind. bind finds each id in field order and throws with the first missing id's name.
 * Unlike the other inflating bindings, there is no one-argument inflate, so every caller passes a
 * parent and an attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalraro.sub_for_sub.R;

// Binding of dialog_review_app_offer (the review-video dialog).
public final class DialogReviewAppOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * The submit card and its text are separate fields: txtSubmit is looked up on its own, so
   * changing the label does not go through cardSubmit.
   */
  @NonNull
  public final MaterialCardView cardSubmit;

  @NonNull
  public final EditText editTextLink;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtSubmit;

  /**
   * Private and positional; bind passes arguments in field order, and the two-argument types here
   * are all distinct except none, so a swap would fail to compile.
   */
  private DialogReviewAppOfferBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull MaterialCardView cardSubmit, @NonNull EditText editTextLink,
      @NonNull ProgressBar progressBar, @NonNull TextView txtSubmit) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.cardSubmit = cardSubmit;
    this.editTextLink = editTextLink;
    this.progressBar = progressBar;
    this.txtSubmit = txtSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload; passing null and false gives the same result as the one-argument
   * overload of the other bindings, while true with a null parent throws from addView.
   */
  @NonNull
  public static DialogReviewAppOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_review_app_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewAppOfferBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id first, so a break always leaves id naming the failed lookup.
    missingId: {
      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.card_submit;
      MaterialCardView cardSubmit = ViewBindings.findChildViewById(rootView, id);
      if (cardSubmit == null) {
        break missingId;
      }

      id = R.id.edit_text_link;
      EditText editTextLink = ViewBindings.findChildViewById(rootView, id);
      if (editTextLink == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txt_submit;
      TextView txtSubmit = ViewBindings.findChildViewById(rootView, id);
      if (txtSubmit == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a LinearLayout fails here
      // with a ClassCastException.
      return new DialogReviewAppOfferBinding((LinearLayout) rootView, btnClose, cardSubmit,
          editTextLink, progressBar, txtSubmit);
    }
    // For example, if edit_text_link is missing, the message names it, and progress_bar and
    // txt_submit are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
