/*
 * Performs Hilt-style field injection for activities by hand. A listener registered at
 * construction waits for the context, asks the lazily built component manager for the activity
 * component, and passes that component once to the subclass's inject. View models get Hilt's
 * factory through the overridden property.
 */
package app.base

import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * A Hilt activity base, in the manner of app/create/InjectableActivity: the activity
 * component (app.di2.ActivityComponentImpl) injects the activity once its context is available, and
 * `by viewModels()` gets Hilt's view-model factory.
 */
abstract class HiltActivity : BaseActivity(), GeneratedComponentManager<Any> {
    private val componentManager by lazy { ActivityComponentManager(this) }
    /**
     * Guards against injecting twice if the context-available listener fires more than once.
     */
    private var injected = false

    /**
     * Registered in the initializer so the listener is already in place when the activity's
     * context becomes available.
     */
    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                inject(generatedComponent())
            }
        }
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory so view models with Hilt-injected constructors can be created
     * through by viewModels().
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /** Casts the activity component to this activity's injector and injects this activity. */
    protected abstract fun inject(component: Any)
}
