/*
 * Receiver of preloaded data tagged with its source type; noOpCallback is a shared instance that
 * ignores results.
 */
package com.zalnotra.android.homepage.main.preload;

import java.io.Serializable;

public interface IPreLoadCallback<T extends Serializable> {

    void callback(T data, IPreLoader.Type type);

    NoOpPreLoadCallback noOpCallback = new NoOpPreLoadCallback();
}
