// Stands in for com.alibaba.android.prefetchx.core.data.PFMtop of an outside SDK.
package com.alibaba.android.prefetchx.core.data;

public class PFMtop {
    public PFMtop() {
    }

    private static PFMtop _instance;

    public static synchronized PFMtop getInstance() {
        if (_instance == null) {
            _instance = new PFMtop();
        }
        return _instance;
    }

    public String prefetch(com.taobao.weex.WXSDKInstance p0, String p1) {
        return null;
    }
}
