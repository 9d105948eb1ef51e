/*
 * Wraps one cross-promotion row. bind looks up the app image, title, description, reward text and
 * two buttons under the row's root in that order, then casts the root to ConstraintLayout and
 * stores all seven references.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalraro.sub_for_sub.R;

/**
 * Binding of item_cross_promotion (CrossPromoAdapter): one promoted app with its reward and a
 * Collect or Install button.
 */
public final class ItemCrossPromotionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageApp;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView textReward;

  @NonNull
  public final Button btnCollect;

  @NonNull
  public final Button btnInstall;

  /**
   * A public constructor that takes views positionally. Three TextViews and then two Buttons sit
   * next to each other, so a swapped pair compiles and only misroutes text or clicks.
   */
  public ItemCrossPromotionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageApp, @NonNull TextView txtTitle,
      @NonNull TextView txtDescription, @NonNull TextView textReward, @NonNull Button btnCollect,
      @NonNull Button btnInstall) {
    this.rootView = rootView;
    this.imageApp = imageApp;
    this.txtTitle = txtTitle;
    this.txtDescription = txtDescription;
    this.textReward = textReward;
    this.btnCollect = btnCollect;
    this.btnInstall = btnInstall;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrossPromotionBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block to the throw below, so the return is reached only
    // with all six views found.
    missingId: {
      id = R.id.image_app;
      AppCompatImageView imageApp = ViewBindings.findChildViewById(rootView, id);
      if (imageApp == null) {
        break missingId;
      }
      id = R.id.txt_title;
      // findChildViewById walks the root's direct children in order and returns the first match in
      // their subtrees, so a duplicate txt_title deeper inside an earlier child wins over a later
      // one.
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }
      id = R.id.txt_description;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }
      id = R.id.text_reward;
      TextView textReward = ViewBindings.findChildViewById(rootView, id);
      if (textReward == null) {
        break missingId;
      }
      id = R.id.btn_collect;
      Button btnCollect = ViewBindings.findChildViewById(rootView, id);
      if (btnCollect == null) {
        break missingId;
      }
      id = R.id.btn_install;
      Button btnInstall = ViewBindings.findChildViewById(rootView, id);
      if (btnInstall == null) {
        break missingId;
      }
      return new ItemCrossPromotionBinding((ConstraintLayout) rootView, imageApp, txtTitle,
          txtDescription, textReward, btnCollect, btnInstall);
    }
    // id names the lookup that failed, e.g. R.id.btn_install when only the install button is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
