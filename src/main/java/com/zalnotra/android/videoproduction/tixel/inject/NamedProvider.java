package com.zalnotra.android.videoproduction.tixel.inject;

/** Makes an object on demand, under a name to show for it. */
public interface NamedProvider<T> {

    /**
     * The label shown in the launcher list and used as the back-stack entry name.
     */
    String getName();

    /**
     * Called on each choice of the entry.
     */
    T get();
}
