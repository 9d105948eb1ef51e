/*
 * Holds the coin hub's root, tab container, TabLayout, a plain View and the ViewPager2 as public
 * final references.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Views of fragment_coin (FragmentCoin, the buy-coin hub): the tabs and their pager.
 */
public final class FragmentCoinBinding {
  /**
   * Public here, and the class does not implement ViewBinding, so it cannot be passed where a
   * ViewBinding is expected; getRoot returns this same field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutTab;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View view;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentCoinBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutTab,
      @NonNull TabLayout tabLayout, @NonNull View view, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.layoutTab = layoutTab;
    this.tabLayout = tabLayout;
    this.view = view;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
