/*
 * Gets the app component at construction and the SavedStateHandleHolder through
 * savedStateHandleHolder(...). build() checks that the holder was set and makes one
 * ActivityRetainedComponentImpl from both.
 */
package app.di2;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.Preconditions;

/**
 * Builder of the activity-retained component (AppComponent.retainedComponentBuilder()).
 */
public final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
  public final AppComponent appComponent;

  public SavedStateHandleHolder savedStateHandleHolder;

  public ActivityRetainedComponentBuilderImpl(AppComponent appComponent, AccessMarker accessMarker) {
    this.appComponent = appComponent;
  }

  @Override
  public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
    // A null holder throws here rather than at build.
    this.savedStateHandleHolder = Preconditions.checkNotNull(holder);
    return this;
  }

  @Override
  public ActivityRetainedComponent build() {
    Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
    // Each build makes a new component; nothing here caches it.
    return new ActivityRetainedComponentImpl(appComponent, savedStateHandleHolder, null);
  }
}
