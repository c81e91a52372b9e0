// Stand-in for AliWeex's URL plugin runner (com.alibaba.aliweex.plugin.c_2): same as PluginHelper.
package com.alibaba.aliweex.plugin;

import com.taobao.weex.WXSDKInstance;

public final class c_2 {
    private c_2() {
    }

    public static String d(String url, WXSDKInstance instance, Object extra) {
        return PluginHelper.processUrl(url, instance, extra);
    }
}
