/*
 * Thread-safe table from int keys to MtopExecutor instances, reached through a singleton held in a
 * nested holder class.
 */
package com.taobao.message.kit.network;

import com.taobao.message.kit.core.ManagerBase;

import java.util.concurrent.ConcurrentHashMap;

public final class CallbackRegistry extends ManagerBase {
    private ConcurrentHashMap callbacks;

    private static final class SingletonHolder {
        private static CallbackRegistry instance = new CallbackRegistry();
    }

    public static CallbackRegistry getInstance() {
        // The holder class is initialized on the first call, and whatever ManagerBase's get
        // returns for its instance is cast back to CallbackRegistry.
        return (CallbackRegistry) SingletonHolder.instance.get();
    }

    @Override
    protected final Object getSelf() {
        return this;
    }

    public CallbackRegistry() {
        this.callbacks = new ConcurrentHashMap();
    }

    public final MtopExecutor getCallback(int i) {
        // Returns null for a key that was never registered.
        return (MtopExecutor) this.callbacks.get(Integer.valueOf(i));
    }

    public final void putCallback(int i, MtopExecutor mtopExecutor) {
        // A second put for the same key replaces the earlier executor; a null executor makes
        // ConcurrentHashMap throw NullPointerException.
        this.callbacks.put(Integer.valueOf(i), mtopExecutor);
    }
}
