/*
 * Holds one process-wide list of dispatchers and fans each metric map out to them. It calls
 * onSuccess when errorCode is "0" and onFailure otherwise, including when the key is absent.
 */
package com.zalnotra.android.nexp.apm;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;

import java.util.ArrayList;
import java.util.HashMap;

public final class ApmCollector {

    private final String TAG = ApmCollector.class.getSimpleName();

    /**
     * Raw list: addListener only ever adds ApmDispatcher, and notifyListeners casts each entry to
     * ApmCallback.
     */
    private ArrayList listeners = new ArrayList();

    public static final class SingletonHolder {
        static final ApmCollector INSTANCE = new ApmCollector();
    }

    public static final ApmCollector getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public final void addListener(ApmDispatcher dispatcher) {
        if (listeners == null)
            listeners = new ArrayList();
        // contains uses equals, which ApmDispatcher does not override, so only the very same
        // instance is skipped as a duplicate.
        if (!listeners.contains(dispatcher))
            listeners.add(dispatcher);
    }

    public final void notifyListeners(HashMap<String, String> args) {
        try {
            if (listeners != null && !listeners.isEmpty()) {
                String errorCode = args.get("errorCode");
                int listenerSize = listeners.size();
                for (int i = 0; i < listenerSize; i++) {
                    ApmCallback callback = (ApmCallback) listeners.get(i);
                    if (callback != null) {
                        if ("0".equals(errorCode))
                            callback.onSuccess(args);
                        else
                            callback.onFailure(args);
                    }
                }
            }
        } catch (Exception e) {
            a_2.f(TAG, "send exception ====== ", e);
        }
    }
}
