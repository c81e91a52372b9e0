/*
 * Hooks that ImEventDispatcher calls, one per recognised event.
 */
package com.zalnotra.android.fastinbox.tree.im;

public interface ImEventCallback {
    void onDataInit();

    void onNewMessage();

    void onNodeUpdated();

    void onSessionUpdated();

    void onSessionDeleted();
}
