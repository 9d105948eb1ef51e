/*
 * Holds one service and the singleton component it draws bindings from, and fills a
 * ScreenOverlayService's fields from that component.
 */
package app.di2;

import android.app.Service;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The service component: one per service instance.
 */
public final class ServiceComponentImpl implements ServiceComponent, GeneratedComponent,
    app.service.ServiceInjector {
  public final AppComponent singletonComponent;

  public final Service service;

  public ServiceComponentImpl(AppComponent singletonComponent, Service service,
      AccessMarker accessMarker) {
    this.singletonComponent = singletonComponent;
    this.service = service;
  }

  @Override
  public void inject(com.zalraro.sub_for_sub.service.ScreenOverlayService service) {
    service.sharedPref = singletonComponent.sharedPrefProvider.get();
    service.analytics = new analytics.AnalyticsUtil(singletonComponent.analyticsProvider.get());
  }
}
