package app.di2;

import view.base.BoostViewInjector;
import view.base.InAppProductInjector;

/**
 * Groups the fragment injector interfaces the fragment component implements.
 */
public abstract class FragmentComponentBase implements BoostViewInjector, InAppProductInjector, dagger.hilt.android.components.ViewComponent, dagger.hilt.internal.GeneratedComponent {
	
}
