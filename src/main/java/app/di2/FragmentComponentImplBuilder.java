/*
 * Collects the three parent components at construction and a fragment through fragment(), and
 * build() passes all four to a new FragmentComponentImpl. fragment() rejects null at once, and
 * build() fails if fragment() was never called, so a caller must call fragment() before build().
 * Each build() call creates a new component.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builder of the fragment component (FragmentComponentImpl).
 */
public final class FragmentComponentImplBuilder implements FragmentComponentBuilder {
  public final AppComponent appComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public final ActivityComponentImpl activityComponent;

  public Fragment fragment;

  /**
   * The accessMarker argument is accepted but not stored.
   */
  public FragmentComponentImplBuilder(AppComponent appComponent,
      ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent,
      AccessMarker accessMarker) {
    this.appComponent = appComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    this.activityComponent = activityComponent;
  }

  @Override
  public FragmentComponentBuilder fragment(Fragment fragment) {
    this.fragment = Preconditions.checkNotNull(fragment);
    return this;
  }

  @Override
  public FragmentComponent build() {
    Preconditions.checkBuilderRequirement(fragment, Fragment.class);
    return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
  }
}
