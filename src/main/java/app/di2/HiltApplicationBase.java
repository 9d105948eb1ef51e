package app.di2;

import android.app.Application;

import com.zalraro.sub_for_sub.MyApplication;

/**
 * Application base that injects {@link MyApplication} through the application-level
 * component once, on its first {@link #onCreate()}.
 */
public abstract class HiltApplicationBase extends Application implements kb.b_2 {
	/**
	 * Makes injection run once even if onCreate runs again on the same instance.
	 */
	public boolean injected = false;

	public final dagger.hilt.android.internal.managers.d_2 componentManager = new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {});

	/**
	 * Returns the component owned by componentManager.
	 */
	@Override
	public final Object m() {
		return componentManager.m();
	}

	@Override
	public void onCreate() {
		// Injection runs before super.onCreate(). The cast to MyApplication throws
		// ClassCastException in any other subclass.
		if (!injected) {
			injected = true;
			((ApplicationInjector)componentManager.m()).inject((MyApplication) this);
		}
		super.onCreate();
	}
}
