// Stand-in for AliWeex's PluginHelper: processUrl() lets URL plugins rewrite a page URL before
// rendering; there are none here, so the URL comes back as it is.
package com.alibaba.aliweex.plugin;

import com.taobao.weex.WXSDKInstance;

public final class PluginHelper {
    private PluginHelper() {
    }

    public static String processUrl(String url, WXSDKInstance instance, Object extra) {
        return url;
    }
}
