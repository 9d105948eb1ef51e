/*
 * Wraps the inflated activity_main view tree and hands out typed references to its named children.
 * Callers either inflate the layout through an inflate overload or pass an existing root to bind;
 * both paths end in bind. bind looks up every required child by id in a fixed order, then either
 * returns a fully populated binding or throws, naming the first id it could not find. The root
 * must itself be a DrawerLayout, because it serves both as getRoot's value and as the drawerLayout
 * field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.zalraro.sub_for_sub.R;

/**
 * Binding of activity_main (MainActivity): the drawer, its toolbar with the coins, the nav host and
 * the bottom tabs.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, since bind passes the cast root for both arguments.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ExtendedFloatingActionButton buttonCreateCampaign;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so bind is the only way to build one, and every field has passed its null check
   * first.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull ExtendedFloatingActionButton buttonCreateCampaign, @NonNull TextView coinsText,
      @NonNull DrawerLayout drawerLayout, @NonNull FragmentContainerView navHostFragment,
      @NonNull NavigationView navView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.buttonCreateCampaign = buttonCreateCampaign;
    this.coinsText = coinsText;
    this.drawerLayout = drawerLayout;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot forced to false, so the parent only supplies layout params and
    // the returned view is the layout root, not the parent; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException; the
    // one-argument overload avoids this by passing null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id in id, so when a lookup returns null the break leaves id
    // holding exactly the missing one, and the code after the block reports it.
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.button_create_campaign;
      ExtendedFloatingActionButton buttonCreateCampaign = ViewBindings.findChildViewById(rootView, id);
      if (buttonCreateCampaign == null) {
        break missingId;
      }

      id = R.id.coins_text;
      TextView coinsText = ViewBindings.findChildViewById(rootView, id);
      if (coinsText == null) {
        break missingId;
      }

      // The drawer is not looked up: the root is cast directly, so a root of another type fails
      // here with a ClassCastException before nav_host_fragment, nav_view and toolbar are checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMainBinding((DrawerLayout) rootView, bottomNavigation, buttonCreateCampaign, coinsText,
          drawerLayout, navHostFragment, navView, toolbar);
    }
    // Reached only through a break; getResourceName expands the stored id into its full
    // package:id/name form, so a missing bottom_navigation is reported by that name rather than as
    // a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
