// Stands in for com.alibaba.android.prefetchx.core.jsmodule.JSModulePojo of an outside SDK, which the first commit uses but does not hold.
package com.alibaba.android.prefetchx.core.jsmodule;

public class JSModulePojo {
    public JSModulePojo() {
    }

    public String jsModule;
    public String version;

    public String getKey() {
        return null;
    }
}
