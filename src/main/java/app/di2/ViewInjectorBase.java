package app.di2;

import view.base.BoostViewInjector;
import view.base.InAppProductInjector;

/**
 * Groups the view injector interfaces the view component (ViewInjector) implements.
 */
public abstract class ViewInjectorBase implements BoostViewInjector, InAppProductInjector, dagger.hilt.android.components.ViewComponent, dagger.hilt.internal.GeneratedComponent {
	
}
