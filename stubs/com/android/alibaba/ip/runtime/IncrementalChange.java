// Stands in for com.android.alibaba.ip.runtime.IncrementalChange of the hot-patch runtime.
package com.android.alibaba.ip.runtime;

public class IncrementalChange {
    public IncrementalChange() {
    }

    /** No patch is loaded here, so no method id has a patched body. */
    public boolean hasMethod(int methodId) {
        return false;
    }

    /** Runs the patched body of a method; there is none without a loaded patch. */
    public Object dispatch(int methodId, Object[] args) {
        throw new UnsupportedOperationException("no patch for method " + methodId);
    }
}
