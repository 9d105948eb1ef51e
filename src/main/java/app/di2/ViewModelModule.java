package app.di2;

/**
 * The view-model component's module instance; its bindings are the factory methods of
 * ViewModelComponent.
 */
public final class ViewModelModule {
}
