/*
 * Base Application that owns the application-level component through componentManager, whose
 * supplier builds an AppComponent around an ApplicationContextModule for this application.
 * generatedComponent and onCreate both reach that component through the same manager.
 */
package app.di2;

import android.app.Application;

import com.zalraro.sub_for_sub.MyApplication;

/**
 * Application base that injects {@link MyApplication} through the application-level
 * component once, on its first {@link #onCreate()}.
 */
public abstract class HiltApplicationBase extends Application implements dagger.hilt.internal.GeneratedComponentManager<Object> {
	public boolean injected = false;

	public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
		@Override
		public Object get() {
			return new AppComponent(new dagger.hilt.android.internal.modules.ApplicationContextModule(HiltApplicationBase.this), null);
		}
	});

	@Override
	public final Object generatedComponent() {
		return componentManager.generatedComponent();
	}

	@Override
	public void onCreate() {
		// The flag limits injection to one run even if onCreate is called again, and the cast
		// requires the running application to be a MyApplication, or it throws ClassCastException.
		if (!injected) {
			injected = true;
			((ApplicationInjector)componentManager.generatedComponent()).inject((MyApplication) this);
		}
		super.onCreate();
	}
}
