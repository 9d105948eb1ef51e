/*
 * Builds and caches one instance per startup component class, resolving each component's declared
 * dependencies first, depth-first. One process-wide manager is created on demand and holds the
 * application context that every component's create receives. All resolution runs under one static
 * lock. The caller's cyclePrevention set tracks the classes still being built, so a dependency
 * loop is reported instead of recursing forever.
 */
package startup;

import android.content.Context;
import android.os.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tracing.TraceConfig;

public final class StartupManager {
    public static final Object lock = new Object();

    /**
     * volatile lets the double-checked read in getInstance see a fully built manager.
     */
    public static volatile StartupManager instance;

    public final Context appContext;
    public final Set<Class<? extends Component<?>>> components;
    /**
     * Maps each component class to what its create returned; once a class has an entry here, it is
     * never built again.
     */
    public final Map<Class<?>, Object> instances;

    public StartupManager(Context context) {
        // Only the application context is kept, and only from the first call to getInstance;
        // contexts from later calls are ignored.
        this.appContext = context.getApplicationContext();
        components = new HashSet<>();
        instances = new HashMap<>();
    }

    public static StartupManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new StartupManager(context);
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T resolve(Class<? extends Component<?>> component, Set<Class<?>> cyclePrevention) {
        // Java monitors are reentrant, so the recursive calls for dependencies re-enter this lock
        // on the same thread.
        synchronized (lock) {
            final boolean trace = TraceConfig.isEnabled();
            try {
                if (trace) {
                    // Each call opens its own trace section, nested inside its caller's for
                    // dependencies, and the finally block closes it even on failure.
                    Trace.beginSection(component.getSimpleName());
                }

                // 1. check if this component is setup in a loop
                if (cyclePrevention.contains(component)) {
                    // If A depends on B and B on A, resolving A reaches A again while A is still
                    // in the set; the exception is then wrapped in InitializationException once
                    // per enclosing level, twice in this case.
                    throw new IllegalStateException(
                        String.format("Cannot initialize %s. Cycle detected.", component.getName()));
                }

                    // get or create an instance of the object
                    final T instance;

                    // 2. check if it's already loaded
                    if (!instances.containsKey(component)) {
                        // 3. add it to the cycle prevention
                        cyclePrevention.add(component);
                        try {
                            // Each component needs an accessible no-argument constructor; any
                            // failure here, in dependencies or in create, is rethrown as
                            // InitializationException.
                            final Component<T> componentInstance =
                                (Component<T>) component.getDeclaredConstructor().newInstance();

                            final List<Class<? extends Component<?>>> dependencies =
                                componentInstance.dependencies();

                            if (!dependencies.isEmpty()) {
                                for (Class<? extends Component<?>> dependency : dependencies) {
                                    // resolve dependencies
                                    if (!instances.containsKey(dependency)) {
                                        resolve(dependency, cyclePrevention);
                                    }
                                }
                            }

                            // create runs only after the loop has put every listed dependency into
                            // instances.
                            instance = componentInstance.create(appContext);
                            cyclePrevention.remove(component);

                            instances.put(component, instance);

                        } catch (Throwable ex) {
                            throw new InitializationException(ex);
                        }
                    } else {
                        instance = (T) instances.get(component);
                    }


                return instance;
            } finally {
                if (trace) {
                    Trace.endSection();
                }
            }
        }
    }

}
