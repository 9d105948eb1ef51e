/*
 * Takes the singleton component at construction and a service through service(), and build() wraps
 * both in a new ServiceComponentImpl. service() must be called with a non-null service before
 * build(), which otherwise fails.
 */
package app.di2;

import android.app.Service;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builder of the service component (AppComponent.serviceComponentBuilder()).
 */
public final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
  public final AppComponent appComponent;

  public Service service;

  public ServiceComponentBuilderImpl(AppComponent appComponent, AccessMarker accessMarker) {
    this.appComponent = appComponent;
  }

  @Override
  public ServiceComponentBuilder service(Service service) {
    this.service = Preconditions.checkNotNull(service);
    return this;
  }

  @Override
  public ServiceComponent build() {
    Preconditions.checkBuilderRequirement(service, Service.class);
    // The access marker is passed as null; that constructor never reads it.
    return new ServiceComponentImpl(appComponent, service, null);
  }
}
