/*
 * Looks up the tab bar and the pager under a root view and keeps them together with that root,
 * cast to LinearLayout. bind checks the tab first, then the pager. The first one absent ends the
 * labeled block while id names it, and the exception message carries its resource name. This class
 * does not implement ViewBinding, so the root is a public field rather than a getRoot method.
 */
package com.zalraro.sub_for_sub.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.zalraro.sub_for_sub.R;

/**
 * Binding of fragment_earn_coins: the campaign-type tabs and their pager.
 */
public final class FragmentEarnCoinsBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TabLayout tabSubscribeAndLike;

  @NonNull
  public final ViewPager2 viewPagerSubscribeAndLike;

  /**
   * Stores references only; bind does the lookups before calling this.
   */
  public FragmentEarnCoinsBinding(@NonNull LinearLayout root, @NonNull TabLayout tabSubscribeAndLike,
      @NonNull ViewPager2 viewPagerSubscribeAndLike) {
    this.root = root;
    this.tabSubscribeAndLike = tabSubscribeAndLike;
    this.viewPagerSubscribeAndLike = viewPagerSubscribeAndLike;
  }

  @NonNull
  public static FragmentEarnCoinsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tab_subscribe_and_like;
      TabLayout tabSubscribeAndLike = ViewBindings.findChildViewById(rootView, id);
      if (tabSubscribeAndLike == null) {
        break missingId;
      }

      // id is reassigned before each lookup, so a break always reports the view that was actually
      // missing.
      id = R.id.view_pager_subscribe_and_like;
      ViewPager2 viewPagerSubscribeAndLike = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerSubscribeAndLike == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both lookups
      // succeeded.
      return new FragmentEarnCoinsBinding((LinearLayout) rootView, tabSubscribeAndLike,
          viewPagerSubscribeAndLike);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
