package app.di2;

import android.app.Service;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The service component: one per service instance.
 */
public final class ServiceComponentImpl implements ServiceComponent, GeneratedComponent {
  public final AppComponent singletonComponent;

  public final Service service;

  public ServiceComponentImpl(AppComponent singletonComponent, Service service,
      AccessMarker accessMarker) {
    this.singletonComponent = singletonComponent;
    this.service = service;
  }
}
