/*
 * Holds typed references to the wallet screen's views, rooted at a NestedScrollView. inflate
 * builds the tree from activity_wallet and hands it to bind. bind resolves nine required children
 * by id, in field order, and constructs the binding only when all of them are present; otherwise
 * it throws with the resource name of the first missing id. The binding keeps nothing but these
 * final references, so it stays tied to the one view tree it was bound to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalraro.sub_for_sub.R;

// Binding of activity_wallet (WalletActivity).
public final class ActivityWalletBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to NestedScrollView; any other root type fails with a
   * ClassCastException only at the final step, after all nine children were found.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView amountView;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final AppCompatImageView imageVideo;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView quantityView;

  @NonNull
  public final RecyclerView recyclerHistory;

  @NonNull
  public final TextView statView;

  @NonNull
  public final TextView textChannelTitle;

  @NonNull
  public final TextView textVideoTitle;

  /**
   * Private and positional: bind is the only caller, and the argument order must match the field
   * order, since several arguments share the TextView type and a swap would still compile.
   */
  private ActivityWalletBinding(@NonNull NestedScrollView rootView, @NonNull TextView amountView,
      @NonNull Button btnCreate, @NonNull AppCompatImageView imageVideo,
      @NonNull ProgressBar progressBar, @NonNull TextView quantityView,
      @NonNull RecyclerView recyclerHistory, @NonNull TextView statView,
      @NonNull TextView textChannelTitle, @NonNull TextView textVideoTitle) {
    this.rootView = rootView;
    this.amountView = amountView;
    this.btnCreate = btnCreate;
    this.imageVideo = imageVideo;
    this.progressBar = progressBar;
    this.quantityView = quantityView;
    this.recyclerHistory = recyclerHistory;
    this.statView = statView;
    this.textChannelTitle = textChannelTitle;
    this.textVideoTitle = textVideoTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is set, the root is added by hand, so
    // the value handed to bind is the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break always leaves id naming the lookup
    // that returned null.
    missingId: {
      id = R.id.amount_view;
      TextView amountView = ViewBindings.findChildViewById(rootView, id);
      if (amountView == null) {
        break missingId;
      }

      id = R.id.btn_create;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.image_video;
      AppCompatImageView imageVideo = ViewBindings.findChildViewById(rootView, id);
      if (imageVideo == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.quantity_view;
      TextView quantityView = ViewBindings.findChildViewById(rootView, id);
      if (quantityView == null) {
        break missingId;
      }

      id = R.id.recycler_history;
      RecyclerView recyclerHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistory == null) {
        break missingId;
      }

      id = R.id.stat_view;
      TextView statView = ViewBindings.findChildViewById(rootView, id);
      if (statView == null) {
        break missingId;
      }

      id = R.id.text_channel_title;
      TextView textChannelTitle = ViewBindings.findChildViewById(rootView, id);
      if (textChannelTitle == null) {
        break missingId;
      }

      id = R.id.text_video_title;
      TextView textVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (textVideoTitle == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a wrong root type is reported only once every id has
      // been found.
      return new ActivityWalletBinding((NestedScrollView) rootView, amountView, btnCreate,
          imageVideo, progressBar, quantityView, recyclerHistory, statView, textChannelTitle,
          textVideoTitle);
    }
    // For example, if amount_view through recycler_history are found but stat_view is not, the
    // message names stat_view, and text_channel_title and text_video_title are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
