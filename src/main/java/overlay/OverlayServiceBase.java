/*
 * Gives ScreenOverlayService field injection from Hilt's service component. onCreate injects first
 * and only then runs Service.onCreate. generatedComponent lazily builds one
 * ServiceComponentManager under double-checked locking and returns its component. inject casts
 * that component to ServiceInjector and this to ScreenOverlayService, so only that service may
 * extend the class.
 */
package overlay;

import android.app.Service;

import com.zalraro.sub_for_sub.service.ScreenOverlayService;

import app.service.ServiceInjector;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base of ScreenOverlayService: the service component (a ServiceInjector) injects the service
 * in onCreate, before the service's own onCreate body runs.
 */
public abstract class OverlayServiceBase extends Service implements GeneratedComponentManager<Object> {

    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the call, so a second inject, or a retry after a throw, does
            // nothing.
            injected = true;
            ((ServiceInjector) generatedComponent()).inject((ScreenOverlayService) this);
        }
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
