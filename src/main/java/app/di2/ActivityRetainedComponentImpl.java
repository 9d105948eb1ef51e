/*
 * The app component and the SavedStateHandleHolder are fixed at construction. Each
 * activityComponentBuilder call gives a fresh builder, wired to the app component and, through
 * self, to this one.
 */
package app.di2;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * The activity-retained component: one per activity across configuration changes. It owns the
 * retained lifecycle and builds the activity components.
 */
public final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
  public final AppComponent singletonComponent;

  /**
   * Passed as the parent to every activity component builder.
   */
  public final ActivityRetainedComponentImpl self = this;

  public final SavedStateHandleHolder savedStateHandleHolder;

  /**
   * DoubleCheck makes the lifecycle once, on the first get, and then returns that same instance to
   * every caller.
   */
  public final Provider<ActivityRetainedLifecycle> lifecycleProvider =
      DoubleCheck.provider(RetainedLifecycleImpl::new);

  public ActivityRetainedComponentImpl(AppComponent singletonComponent,
      SavedStateHandleHolder savedStateHandleHolder, AccessMarker accessMarker) {
    this.singletonComponent = singletonComponent;
    this.savedStateHandleHolder = savedStateHandleHolder;
  }

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return new ActivityComponentBuilderImpl(singletonComponent, self, null);
  }

  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return lifecycleProvider.get();
  }
}
