package com.alibaba.android.prefetchx.core.jsmodule;

// Stands in for com.alibaba.android.prefetchx.core.jsmodule.JSModulePojo of an outside SDK, which the first commit uses but does not hold.
public class JSModulePojo {
    public JSModulePojo() {
    }

    public String jsModule;
    public String version;

    public String getKey() {
        return null;
    }
}
