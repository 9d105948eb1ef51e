package app.create;

import com.zalraro.sub_for_sub.ui.create.CreateActivity;

/**
 * ContextAvailableListener casts the result of host.generatedComponent() to this type, so that object must
 * implement it.
 */
public interface CreateActivityInjector {
    void inject(CreateActivity activity);
}
