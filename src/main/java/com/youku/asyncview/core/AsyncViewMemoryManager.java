/*
 * Only a holder for the static nested listener; the private constructor keeps it from being
 * instantiated.
 */
package com.youku.asyncview.core;

/**
 * Missing class of the async-view library (named by MemoryWatcher).
 * Holds the memory listener that ties a MemoryWatcher to an IMemoryManager.
 */
public final class AsyncViewMemoryManager {

    private AsyncViewMemoryManager() {
    }

    /** The listener a MemoryWatcher is given: on low memory it frees the manager's async views. */
    public static class MemoryManagerListener implements MemoryListener {
        private final IMemoryManager manager;

        public MemoryManagerListener(IMemoryManager manager) {
            this.manager = manager;
        }

        /** Memory is low (system callback or heap over the watcher's threshold): drop every pooled view. */
        public static void onLowMemory(MemoryManagerListener listener) {
            // A null listener, or one built with a null manager, is ignored instead of throwing.
            if (listener != null && listener.manager != null) {
                listener.manager.gcAllAsyncViews();
            }
        }
    }
}
