// Stand-in for the message SDK's ManagerBase: a singleton manager that runs its init() once, on first get().
package com.taobao.message.kit.core;

public class ManagerBase {
    private volatile boolean initialized;

    public ManagerBase() {
    }

    /** This manager (as getSelf() names it), initialised on the first call. */
    public Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    initialized = true;
                    init();
                }
            }
        }
        return getSelf();
    }

    protected Object getSelf() {
        return this;
    }

    protected Object init() {
        return this;
    }
}
