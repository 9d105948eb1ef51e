package app.di2;

import android.app.Activity;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The activity component: one per activity instance.
 */
public final class ViewModelBuilder implements ActivityComponent, GeneratedComponent {
  public final AppComponent singletonComponent;

  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public final ViewModelBuilder self = this;

  public final Activity activity;

  public ViewModelBuilder(AppComponent singletonComponent,
      ActivityRetainedComponentImpl activityRetainedComponent, Activity activity,
      AccessMarker accessMarker) {
    this.singletonComponent = singletonComponent;
    this.activityRetainedComponent = activityRetainedComponent;
    this.activity = activity;
  }
}
