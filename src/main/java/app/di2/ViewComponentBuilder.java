/*
 * Collects the View required for a view-scoped component and builds a ViewInjector from it and the
 * three components given at construction. view() must be called with a non-null View before
 * build(). Each build() returns a new ViewInjector.
 */
package app.di2;

import android.view.View;

public final class ViewComponentBuilder implements dagger.hilt.android.internal.builders.ViewComponentBuilder {
  public final app.di2.AppComponent appComponent;

  public final app.di2.ActivityRetainedComponentImpl parentComponent;

  public final app.di2.ActivityComponentImpl activityComponent;

  public View view;

  public ViewComponentBuilder(app.di2.AppComponent appComponent,
      app.di2.ActivityRetainedComponentImpl parentComponent,
      app.di2.ActivityComponentImpl activityComponent, AccessMarker accessMarker) {
    this.appComponent = appComponent;
    this.parentComponent = parentComponent;
    this.activityComponent = activityComponent;
  }

  @Override
  public dagger.hilt.android.internal.builders.ViewComponentBuilder view(View view) {
    // Fails immediately on a null View.
    this.view = dagger.internal.Preconditions.checkNotNull(view);
    return this;
  }

  @Override
  public dagger.hilt.android.components.ViewComponent build() {
    // Fails if view() was never called.
    dagger.internal.Preconditions.checkBuilderRequirement(view, View.class);
    return new ViewInjector(appComponent, parentComponent, activityComponent, view);
  }
}
