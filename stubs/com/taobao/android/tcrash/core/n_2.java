// Stands in for com.taobao.android.tcrash.core.n_2 of an outside SDK.
package com.taobao.android.tcrash.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The crash manager: holds caught-crash listeners and the extra infos, in common and per crash type. */
public class n_2 extends com.taobao.android.tcrash.UncaughtCrashManager {
    private final List<Object> listeners = new ArrayList<>();
    private final d_2 commonInfo = new d_2();
    private final Map<String, d_2> typeInfos = new HashMap<>();

    public n_2() {
    }

    /** Adds a listener told of caught crashes. */
    public synchronized Object a(Object listener) {
        listeners.add(listener);
        return this;
    }

    /** The infos added to every report. */
    public com.taobao.android.tcrash.core.d_2 d() {
        return commonInfo;
    }

    /** The infos added to reports of one crash type. */
    public synchronized com.taobao.android.tcrash.core.d_2 e(String type) {
        d_2 info = typeInfos.get(type);
        if (info == null) {
            info = new d_2();
            typeInfos.put(type, info);
        }
        return info;
    }
}
