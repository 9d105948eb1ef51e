/*
 * Gets the app and retained components at construction and the activity through activity(...);
 * build() then makes an ActivityComponentImpl from all three.
 */
package app.di2;

import android.app.Activity;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builder of the activity component (ActivityComponentImpl).
 */
public final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
  public final AppComponent appComponent;

  public final ActivityRetainedComponentImpl parentComponent;

  public Activity activity;

  public ActivityComponentBuilderImpl(AppComponent appComponent,
      ActivityRetainedComponentImpl parentComponent, AccessMarker accessMarker) {
    this.appComponent = appComponent;
    this.parentComponent = parentComponent;
  }

  @Override
  public ActivityComponentBuilder activity(Activity activity) {
    // checkNotNull rejects a null activity at once, before build.
    this.activity = Preconditions.checkNotNull(activity);
    return this;
  }

  @Override
  public ActivityComponent build() {
    // build() cannot go on until activity(...) has set a value.
    Preconditions.checkBuilderRequirement(activity, Activity.class);
    return new ActivityComponentImpl(appComponent, parentComponent, activity, null);
  }
}
