// Stands in for com.android.alibaba.ip.PatchCheck of the hot-patch runtime.
package com.android.alibaba.ip;

import com.android.alibaba.ip.runtime.PatchDispatcher;

public class PatchCheck {
    public PatchCheck() {
    }

    /** Whether the dispatcher holds a patched body for the method id; no patches are loaded here. */
    public static boolean isPatched(PatchDispatcher dispatcher, int methodId) {
        return dispatcher != null && dispatcher.hasMethod(methodId);
    }
}
