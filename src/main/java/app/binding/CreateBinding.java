/*
 * Gives the campaign-creation screen typed access to twenty-nine views under a LinearLayout root.
 * Either inflate overload builds the tree from activity_create and delegates to bind. bind looks
 * up each id in the same order the fields are declared and stops at the first one that returns
 * null. It then throws with that id's resource name, so a binding exists only when every view is
 * present. The fields, constructor parameters and bind lookups share one order, and any added view
 * has to be placed consistently in all three.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalraro.sub_for_sub.R;

/**
 * View binding of activity_create (the campaign-creation screen),
     written by hand in the manner of the
 * generated ones: one field per view with an id.
 */
public final class CreateBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout only after all lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnBack;

  @NonNull
  public final AppCompatTextView textUserCoins;

  @NonNull
  public final AppCompatImageView imgSignIn;

  @NonNull
  public final ProgressBar progressLoading;

  /**
   * The four radio buttons are looked up on their own, not through radioGroup; bind only checks
   * that each id exists somewhere under the root, not that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton viewRadioBtn;

  @NonNull
  public final RadioButton likeRadioBtn;

  @NonNull
  public final RadioButton subsRadioBtn;

  @NonNull
  public final RadioButton commentRadioBtn;

  /**
   * The view option has only a picker button and an info icon, while the like, subscriber and
   * comment options each also have a text field; code looping over the options cannot assume all
   * four have the same fields.
   */
  @NonNull
  public final AppCompatButton btnViewPicker;

  @NonNull
  public final AppCompatImageView btnViewInfo;

  @NonNull
  public final AppCompatTextView textLikePicker;

  @NonNull
  public final AppCompatButton btnLikePicker;

  @NonNull
  public final AppCompatImageView btnLikeInfo;

  @NonNull
  public final AppCompatTextView textSubsPicker;

  @NonNull
  public final AppCompatButton btnSubsPicker;

  @NonNull
  public final AppCompatImageView btnSubsInfo;

  @NonNull
  public final AppCompatTextView textCommentPicker;

  @NonNull
  public final AppCompatButton btnCommentPicker;

  @NonNull
  public final AppCompatImageView btnCommentInfo;

  @NonNull
  public final AppCompatTextView textTime;

  @NonNull
  public final AppCompatImageView btnDurationInfo;

  @NonNull
  public final AppCompatTextView textTotal;

  /**
   * Typed as LinearLayout, so the view under group_premium must really be one; the lookup's
   * generic result is cast on assignment and a different type throws a ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout groupPremium;

  @NonNull
  public final AppCompatTextView textDiscount;

  @NonNull
  public final AppCompatTextView textNetTotal;

  @NonNull
  public final LinearLayout layoutUpgrade;

  @NonNull
  public final AppCompatButton btnCreate;

  @NonNull
  public final RecyclerView purchaseRecyclerView;

  /**
   * Thirty positional parameters with long runs of the same type (four RadioButtons, several
   * AppCompatTextViews and AppCompatButtons), so a swapped pair compiles silently; being private,
   * only bind calls it, in field order.
   */
  private CreateBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView btnBack,
      @NonNull AppCompatTextView textUserCoins, @NonNull AppCompatImageView imgSignIn,
      @NonNull ProgressBar progressLoading, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton viewRadioBtn, @NonNull RadioButton likeRadioBtn,
      @NonNull RadioButton subsRadioBtn, @NonNull RadioButton commentRadioBtn,
      @NonNull AppCompatButton btnViewPicker, @NonNull AppCompatImageView btnViewInfo,
      @NonNull AppCompatTextView textLikePicker, @NonNull AppCompatButton btnLikePicker,
      @NonNull AppCompatImageView btnLikeInfo, @NonNull AppCompatTextView textSubsPicker,
      @NonNull AppCompatButton btnSubsPicker, @NonNull AppCompatImageView btnSubsInfo,
      @NonNull AppCompatTextView textCommentPicker, @NonNull AppCompatButton btnCommentPicker,
      @NonNull AppCompatImageView btnCommentInfo, @NonNull AppCompatTextView textTime,
      @NonNull AppCompatImageView btnDurationInfo, @NonNull AppCompatTextView textTotal,
      @NonNull LinearLayout groupPremium, @NonNull AppCompatTextView textDiscount,
      @NonNull AppCompatTextView textNetTotal, @NonNull LinearLayout layoutUpgrade,
      @NonNull AppCompatButton btnCreate, @NonNull RecyclerView purchaseRecyclerView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.textUserCoins = textUserCoins;
    this.imgSignIn = imgSignIn;
    this.progressLoading = progressLoading;
    this.radioGroup = radioGroup;
    this.viewRadioBtn = viewRadioBtn;
    this.likeRadioBtn = likeRadioBtn;
    this.subsRadioBtn = subsRadioBtn;
    this.commentRadioBtn = commentRadioBtn;
    this.btnViewPicker = btnViewPicker;
    this.btnViewInfo = btnViewInfo;
    this.textLikePicker = textLikePicker;
    this.btnLikePicker = btnLikePicker;
    this.btnLikeInfo = btnLikeInfo;
    this.textSubsPicker = textSubsPicker;
    this.btnSubsPicker = btnSubsPicker;
    this.btnSubsInfo = btnSubsInfo;
    this.textCommentPicker = textCommentPicker;
    this.btnCommentPicker = btnCommentPicker;
    this.btnCommentInfo = btnCommentInfo;
    this.textTime = textTime;
    this.btnDurationInfo = btnDurationInfo;
    this.textTotal = textTotal;
    this.groupPremium = groupPremium;
    this.textDiscount = textDiscount;
    this.textNetTotal = textNetTotal;
    this.layoutUpgrade = layoutUpgrade;
    this.btnCreate = btnCreate;
    this.purchaseRecyclerView = purchaseRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not resolved against any container,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself; when attachToParent
    // is true the root is added by hand, and a null parent then throws a NullPointerException from
    // addView.
    View root = inflater.inflate(R.layout.activity_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateBinding bind(@NonNull View rootView) {
    int id;
    // Every step assigns id before searching, so a break out of this block always leaves id naming
    // the lookup that failed, and the lines after the block need no other state.
    missingId: {
      // Lookups run in field order; for example, a layout missing both text_time and text_total
      // reports only text_time, since the search stops at the first null.
      id = R.id.btn_back;
      AppCompatImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.text_user_coins;
      AppCompatTextView textUserCoins = ViewBindings.findChildViewById(rootView, id);
      if (textUserCoins == null) {
        break missingId;
      }

      id = R.id.img_sign_in;
      AppCompatImageView imgSignIn = ViewBindings.findChildViewById(rootView, id);
      if (imgSignIn == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      ProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.view_radio_btn;
      RadioButton viewRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (viewRadioBtn == null) {
        break missingId;
      }

      id = R.id.like_radio_btn;
      RadioButton likeRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeRadioBtn == null) {
        break missingId;
      }

      id = R.id.subs_radio_btn;
      RadioButton subsRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (subsRadioBtn == null) {
        break missingId;
      }

      id = R.id.comment_radio_btn;
      RadioButton commentRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (commentRadioBtn == null) {
        break missingId;
      }

      // No text_view_picker lookup precedes this button, unlike the like, subscriber and comment
      // rows below, which each fetch their text field before their picker button.
      id = R.id.btn_view_picker;
      AppCompatButton btnViewPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnViewPicker == null) {
        break missingId;
      }

      id = R.id.btn_view_info;
      AppCompatImageView btnViewInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnViewInfo == null) {
        break missingId;
      }

      id = R.id.text_like_picker;
      AppCompatTextView textLikePicker = ViewBindings.findChildViewById(rootView, id);
      if (textLikePicker == null) {
        break missingId;
      }

      id = R.id.btn_like_picker;
      AppCompatButton btnLikePicker = ViewBindings.findChildViewById(rootView, id);
      if (btnLikePicker == null) {
        break missingId;
      }

      id = R.id.btn_like_info;
      AppCompatImageView btnLikeInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnLikeInfo == null) {
        break missingId;
      }

      id = R.id.text_subs_picker;
      AppCompatTextView textSubsPicker = ViewBindings.findChildViewById(rootView, id);
      if (textSubsPicker == null) {
        break missingId;
      }

      id = R.id.btn_subs_picker;
      AppCompatButton btnSubsPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnSubsPicker == null) {
        break missingId;
      }

      id = R.id.btn_subs_info;
      AppCompatImageView btnSubsInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnSubsInfo == null) {
        break missingId;
      }

      id = R.id.text_comment_picker;
      AppCompatTextView textCommentPicker = ViewBindings.findChildViewById(rootView, id);
      if (textCommentPicker == null) {
        break missingId;
      }

      id = R.id.btn_comment_picker;
      AppCompatButton btnCommentPicker = ViewBindings.findChildViewById(rootView, id);
      if (btnCommentPicker == null) {
        break missingId;
      }

      id = R.id.btn_comment_info;
      AppCompatImageView btnCommentInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnCommentInfo == null) {
        break missingId;
      }

      id = R.id.text_time;
      AppCompatTextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      id = R.id.btn_duration_info;
      AppCompatImageView btnDurationInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnDurationInfo == null) {
        break missingId;
      }

      id = R.id.text_total;
      AppCompatTextView textTotal = ViewBindings.findChildViewById(rootView, id);
      if (textTotal == null) {
        break missingId;
      }

      id = R.id.group_premium;
      LinearLayout groupPremium = ViewBindings.findChildViewById(rootView, id);
      if (groupPremium == null) {
        break missingId;
      }

      id = R.id.text_discount;
      AppCompatTextView textDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textDiscount == null) {
        break missingId;
      }

      id = R.id.text_net_total;
      AppCompatTextView textNetTotal = ViewBindings.findChildViewById(rootView, id);
      if (textNetTotal == null) {
        break missingId;
      }

      id = R.id.layout_upgrade;
      LinearLayout layoutUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpgrade == null) {
        break missingId;
      }

      // The same btn_create id appears in the wallet binding; each lookup is scoped to its own
      // root, so the ids do not clash.
      id = R.id.btn_create;
      AppCompatButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.purchase_recycler_view;
      RecyclerView purchaseRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (purchaseRecyclerView == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups returned non-null; the root cast here is the
      // last point at which bind can still fail.
      return new CreateBinding((LinearLayout) rootView, btnBack, textUserCoins, imgSignIn,
          progressLoading, radioGroup, viewRadioBtn, likeRadioBtn, subsRadioBtn, commentRadioBtn,
          btnViewPicker, btnViewInfo, textLikePicker, btnLikePicker, btnLikeInfo, textSubsPicker,
          btnSubsPicker, btnSubsInfo, textCommentPicker, btnCommentPicker, btnCommentInfo,
          textTime, btnDurationInfo, textTotal, groupPremium, textDiscount, textNetTotal,
          layoutUpgrade, btnCreate, purchaseRecyclerView);
    }
    // getResourceName turns the integer left in id into its package:id/name form, so the message
    // reads, for instance, "...:id/group_premium" instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
