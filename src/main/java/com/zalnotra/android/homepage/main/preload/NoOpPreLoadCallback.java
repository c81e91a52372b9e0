/*
 * Callback that accepts any data and type and has no effect; both are turned into strings and
 * discarded.
 */
package com.zalnotra.android.homepage.main.preload;

import java.io.Serializable;
import java.util.Objects;

public final class NoOpPreLoadCallback implements IPreLoadCallback {

    @Override
    public void callback(Serializable data, IPreLoader.Type type) {
        Objects.toString(data);
        Objects.toString(type);
    }
}
