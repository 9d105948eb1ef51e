package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Views of fragment_coin (FragmentCoin, the buy-coin hub), under the names FragmentCoin reads:
 * channelImage is the TabLayout and channelTitleText the ViewPager2.
 */
public final class FragmentCoinBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutTab;

  @NonNull
  public final TabLayout channelImage;

  @NonNull
  public final View view;

  @NonNull
  public final ViewPager2 channelTitleText;

  public FragmentCoinBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layoutTab,
      @NonNull TabLayout channelImage, @NonNull View view, @NonNull ViewPager2 channelTitleText) {
    this.rootView = rootView;
    this.layoutTab = layoutTab;
    this.channelImage = channelImage;
    this.view = view;
    this.channelTitleText = channelTitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
