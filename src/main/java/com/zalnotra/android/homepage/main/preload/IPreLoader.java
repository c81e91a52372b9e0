/*
 * Runnable loader for one data source that exposes its cached result, data validity, loading state
 * and type.
 */
package com.zalnotra.android.homepage.main.preload;

public interface IPreLoader<T> extends Runnable {

    enum Type {
        File,
        Cache,
        Server,
        Any,
    }

    T getCache();

    void clearCache();

    boolean hasValidData();

    boolean isLoading();

    IPreLoader.Type getType();
}
