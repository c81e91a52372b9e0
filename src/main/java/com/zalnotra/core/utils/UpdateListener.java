/*
 * Callback with a single method, update, which UpdatingState calls each time its waiting state is
 * set or cleared.
 */
package com.zalnotra.core.utils;

public interface UpdateListener {

    void update();
}
