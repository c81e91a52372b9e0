package com.zalnotra.android.trade.kit.core.component;

import com.alibaba.android.ultron.open.a_2;

import java.util.HashMap;

public abstract class ActionListenerRegistry {

    protected HashMap<String, a_2> listeners;

    // used for registering listeners conveniently.
    public ActionListenerRegistry() {
        listeners = new HashMap<>();
        // Calls the subclass's initListeners before the subclass's own fields are set, so it must
        // not depend on them.
        initListeners();
    }

    // add listeners to this registry.
    public abstract void initListeners();

    // add the single listener
    public final void registerListener(String tag, a_2 listener) {
        // A second listener with the same tag replaces the first.
        listeners.put(tag, listener);
    }

    public final HashMap<String, a_2> getListeners() {
        return listeners;
    }

}
