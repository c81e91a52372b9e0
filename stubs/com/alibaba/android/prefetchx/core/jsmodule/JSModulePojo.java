// Stands in for com.alibaba.android.prefetchx.core.jsmodule.JSModulePojo of an outside SDK: one JS module of
// the jsmodule config (its name is the service key).
package com.alibaba.android.prefetchx.core.jsmodule;

public class JSModulePojo {
    public JSModulePojo() {
    }

    public String name;
    public String jsModule;
    public String version;

    public String getKey() {
        return name;
    }
}
