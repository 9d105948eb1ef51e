/*
 * Gathers the SavedStateHandle and ViewModelLifecycle for one ViewModel and builds a
 * ViewModelComponent from them plus the app and activity-retained components. Both setters reject
 * null and return this for chaining, and they may be called in either order. build() then checks
 * that both were set, and each call creates a new ViewModelComponent.
 */
package app.di2;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.internal.Preconditions;

public final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
  public final app.di2.AppComponent appComponent;

  public final app.di2.ActivityRetainedComponentImpl parentComponent;

  public ViewModelLifecycle viewModelLifecycle;

  public SavedStateHandle savedStateHandle;

  /**
   * viewModelLifecycle and savedStateHandle start null and are assigned after construction. The marker
   * is ignored.
   */
  public ViewModelComponentBuilder(app.di2.AppComponent appComponent,
      app.di2.ActivityRetainedComponentImpl parentComponent,
      AccessMarker accessMarker) {
    this.appComponent = appComponent;
    this.parentComponent = parentComponent;
  }

  @Override
  public dagger.hilt.android.internal.builders.ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
    // Throws on a null handle, so a stored value is never null.
    this.savedStateHandle = Preconditions.checkNotNull(handle);
    return this;
  }

  @Override
  public dagger.hilt.android.internal.builders.ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
    this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
    return this;
  }

  @Override
  public dagger.hilt.android.components.ViewModelComponent build() {
    // SavedStateHandle is checked first, so when both values are missing the failure names it.
    Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
    Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
    // A fresh ViewModelModule is created for each build, so ViewModelComponents do not share one.
    return new ViewModelComponent(appComponent, parentComponent, savedStateHandle, viewModelLifecycle, new ViewModelModule());
  }
}
