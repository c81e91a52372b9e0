package com.zalnotra.android.component.utils;

/**
 * The shared manager of the home page components, made on first use (initialized tells whether it
 * exists) and dropped by release when the home page goes away.
 */
public class ComponentManager {

    /**
     * Volatile so it can be read without taking the class lock.
     */
    public static volatile boolean initialized;

    private static ComponentManager instance;

    public static synchronized ComponentManager getInstance() {
        if (instance == null) {
            instance = new ComponentManager();
            initialized = true;
        }
        return instance;
    }

    public void release() {
        synchronized (ComponentManager.class) {
            // If an old instance is released after a newer one was made, the newer one stays in
            // place.
            if (instance == this) {
                instance = null;
                initialized = false;
            }
        }
    }
}
