/*
 * Holds the boost screen's scroll-view root and its four pack lists. bind fetches each
 * RecyclerView by id in a fixed order and builds the holder only when all four exist. The first
 * missing one stops the chain and becomes the exception message.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalraro.sub_for_sub.R;

/**
 * Binding of fragment_boost (BoostFragment): the boost packs for views, subscribers, likes and
 * comments, one list each.
 */
public final class FragmentBoostBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final RecyclerView recyclerViewPack;

  @NonNull
  public final RecyclerView recyclerSubsPack;

  @NonNull
  public final RecyclerView recyclerLikePack;

  @NonNull
  public final RecyclerView recyclerCommentPack;

  public FragmentBoostBinding(@NonNull NestedScrollView rootView,
      @NonNull RecyclerView recyclerViewPack, @NonNull RecyclerView recyclerSubsPack,
      @NonNull RecyclerView recyclerLikePack, @NonNull RecyclerView recyclerCommentPack) {
    this.rootView = rootView;
    this.recyclerViewPack = recyclerViewPack;
    this.recyclerSubsPack = recyclerSubsPack;
    this.recyclerLikePack = recyclerLikePack;
    this.recyclerCommentPack = recyclerCommentPack;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBoostBinding bind(@NonNull View rootView) {
    // findChildViewById searches the subtrees of the root's children, not the root itself, and
    // returns null for a root that is not a ViewGroup, so such a root fails on this first id.
    int id = R.id.recycler_view_pack;
    RecyclerView recyclerViewPack = ViewBindings.findChildViewById(rootView, id);
    if (recyclerViewPack != null) {
      id = R.id.recycler_subs_pack;
      RecyclerView recyclerSubsPack = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSubsPack != null) {
        id = R.id.recycler_like_pack;
        RecyclerView recyclerLikePack = ViewBindings.findChildViewById(rootView, id);
        if (recyclerLikePack != null) {
          id = R.id.recycler_comment_pack;
          RecyclerView recyclerCommentPack = ViewBindings.findChildViewById(rootView, id);
          if (recyclerCommentPack != null) {
            // The cast comes after every lookup, so a root of another type passes all the id
            // checks and then throws ClassCastException here rather than the missing-view error.
            return new FragmentBoostBinding((NestedScrollView) rootView, recyclerViewPack,
                recyclerSubsPack, recyclerLikePack, recyclerCommentPack);
          }
        }
      }
    }
    // Reached by falling out of the nested ifs, with id still holding the lookup that failed. For
    // example, with recycler_like_pack absent, the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
