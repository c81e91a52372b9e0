// Stands in for com.alibaba.android.prefetchx.core.jsmodule.PFJSModule of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.android.prefetchx.core.jsmodule;

public class PFJSModule {
    public PFJSModule() {
    }

    public static class JSModuleListener {
    }
}
