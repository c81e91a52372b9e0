// Stands in for com.android.alibaba.ip.PatchSupport of the hot-patch runtime.
package com.android.alibaba.ip;

import com.android.alibaba.ip.runtime.IncrementalChange;
import com.android.alibaba.ip.runtime.PatchRedirect;

public class PatchSupport {
    public PatchSupport() {
    }

    /** Whether the redirect holds a patched body for the method id; no patches are loaded here. */
    public static boolean hasPatch(PatchRedirect redirect, int methodId) {
        return redirect != null && redirect.hasMethod(methodId);
    }

    /** Whether the change holds a patched body for the method id; no patches are loaded here. */
    public static boolean isSupported(IncrementalChange change, int methodId) {
        return change != null && change.hasMethod(methodId);
    }
}
