/*
 * Resolves the link screen's views, including an included card group bound through its own
 * LinkCardsBinding. bind checks eight children in a fixed order and throws at the first absent
 * one, naming its resource. The included cards are bound as soon as their root is found, so a
 * failure there surfaces before later ids are checked. The scroll-view root is cast only after
 * every lookup succeeds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalraro.sub_for_sub.R;

// Binding of activity_link (LinkActivity).
public final class ActivityLinkBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton btnYtPlayer;

  @NonNull
  public final LinkCardsBinding cards;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final EditText editLink;

  @NonNull
  public final LinearLayout grpHistory;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerBoost;

  @NonNull
  public final RecyclerView recyclerHistory;

  /**
   * Private so that only bind creates instances, which guarantees every field was found.
   */
  private ActivityLinkBinding(@NonNull NestedScrollView rootView, @NonNull ImageButton btnYtPlayer,
      @NonNull LinkCardsBinding cards, @NonNull TextView coinsText, @NonNull EditText editLink,
      @NonNull LinearLayout grpHistory, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerBoost, @NonNull RecyclerView recyclerHistory) {
    this.rootView = rootView;
    this.btnYtPlayer = btnYtPlayer;
    this.cards = cards;
    this.coinsText = coinsText;
    this.editLink = editLink;
    this.grpHistory = grpHistory;
    this.progressBar = progressBar;
    this.recyclerBoost = recyclerBoost;
    this.recyclerHistory = recyclerHistory;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_link, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLinkBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the throw below reports whichever view was missing.
    missingId: {
      id = R.id.btn_yt_player;
      ImageButton btnYtPlayer = ViewBindings.findChildViewById(rootView, id);
      if (btnYtPlayer == null) {
        break missingId;
      }

      id = R.id.cards;
      // Found as a plain View because the include is bound separately instead of being cast.
      View cards = ViewBindings.findChildViewById(rootView, id);
      if (cards == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before coins_text is looked up.
      LinkCardsBinding binding_cards = LinkCardsBinding.bind(cards);

      id = R.id.coins_text;
      TextView coinsText = ViewBindings.findChildViewById(rootView, id);
      if (coinsText == null) {
        break missingId;
      }

      id = R.id.edit_link;
      EditText editLink = ViewBindings.findChildViewById(rootView, id);
      if (editLink == null) {
        break missingId;
      }

      // The history group is required even when there is no history to show.
      id = R.id.grp_history;
      LinearLayout grpHistory = ViewBindings.findChildViewById(rootView, id);
      if (grpHistory == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Both lists are required; removing either id from the layout makes bind throw.
      id = R.id.recycler_boost;
      RecyclerView recyclerBoost = ViewBindings.findChildViewById(rootView, id);
      if (recyclerBoost == null) {
        break missingId;
      }

      id = R.id.recycler_history;
      RecyclerView recyclerHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerHistory == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the root must be a NestedScrollView for the
      // cast.
      return new ActivityLinkBinding((NestedScrollView) rootView, btnYtPlayer, binding_cards,
          coinsText, editLink, grpHistory, progressBar, recyclerBoost, recyclerHistory);
    }
    // For example, if grp_history is absent, id still holds it and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
