/*
 * Runs startup initializers once each, in dependency order, for the whole process. getInstance
 * lazily creates one shared instance holding the application context. doInitialize instantiates a
 * component class through its no-argument constructor, recursively initializes its declared
 * dependencies first, then calls create and records the result in the initialized map. All work
 * happens under one static lock, and the set passed down the recursion holds the components
 * currently being set up, which is how a dependency cycle is detected.
 */
package androidx.startup;

import android.content.Context;
import android.os.Trace;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AppInitializer {
    /**
     * Being volatile lets the double-checked creation in getInstance see a fully built instance.
     */
    private static volatile AppInitializer instance;
    private static final Object lock = new Object();
    @NonNull
    final Context appContext;
    @NonNull
    final HashMap initialized;
    @NonNull
    final HashSet initializing;

    /**
     * 初始化组件及其依赖项。
     *
     * @param component 组件的类型。
     * @param children 正在初始化的组件，用于检测循环依赖。
     */
    @NonNull
    final void doInitialize(@NonNull Class component,
                            @NonNull HashSet children) {
        // The lock is reentrant, so the recursive calls for dependencies re-enter it on the same
        // thread.
        synchronized (lock) {
            boolean tracingEnabled = androidx.tracing.Trace.isEnabled();
            try {
                if (tracingEnabled) {
                    Trace.beginSection(component.getSimpleName());
                }

                // The set holds the current chain of components being built; meeting one again
                // means a cycle, e.g. A needs B and B needs A, so initializing A reaches A a
                // second time.
                if (children.contains(component)) {
                    String message = String.format(
                            "Cannot initialize %s. Cycle detected.", component.getName()
                    );
                    throw new IllegalStateException(message);
                }

                if (!initialized.containsKey(component)) {
                    children.add(component);
                    try {
                        Object instance = component.getDeclaredConstructor().newInstance();
                        Initializer initializer = (Initializer) instance;
                        List dependencies = initializer.dependencies();
                        if (!dependencies.isEmpty()) {
                            for (Class dependency : (List<Class>) dependencies) {
                                if (!initialized.containsKey(dependency)) {
                                    doInitialize(dependency, children);
                                }
                            }
                        }
                        instance = initializer.create(appContext);
                        // Removed only after success, so the set again holds just the components
                        // above this one in the chain.
                        children.remove(component);
                        initialized.put(component, instance);
                    } catch (Throwable throwable) {
                        throw new StartupException(throwable);
                    }
                } else {
                    initialized.get(component);
                }
            } finally {
                Trace.endSection();
            }
        }
    }

    /**
     * @param context application context.
     *                有关详细信息，请参阅 {@link #getInstance(Context)}。
     */
    AppInitializer(@NonNull Context context) {
        // Keeps the application context rather than the given one, so the singleton does not hold
        // a shorter-lived context.
        appContext = context.getApplicationContext();
        initializing = new HashSet<>();
        initialized = new HashMap<>();
    }

    /**
     * Retrieves an instance of {@link AppInitializer}.
     *
     * @param context The context for initializing the library.
     * @return A singleton instance of {@link AppInitializer}.
     */
    @NonNull
    public static AppInitializer getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Creation is rechecked inside the lock so two threads racing past the first
                    // null check still build only one instance.
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }
}
