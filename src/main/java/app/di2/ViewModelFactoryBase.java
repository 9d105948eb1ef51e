/*
 * Abstract base joining Hilt's view-model component with the entry point HiltViewModelFactory uses
 * to obtain view model maps.
 */
package app.di2;

public abstract class ViewModelFactoryBase implements dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.android.components.ViewModelComponent, dagger.hilt.internal.GeneratedComponent {
	
}
