package app.di2;

import com.zalraro.sub_for_sub.MyApplication;

/** Injects the dependencies of {@link MyApplication}. */
public interface ApplicationInjector {
	/**
	 * Called once from HiltApplicationBase.onCreate.
	 */
	void inject(MyApplication application);
}
