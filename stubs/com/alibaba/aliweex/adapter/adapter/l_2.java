// Stand-in for AliWeex's config adapter (com.alibaba.aliweex.adapter.adapter.l_2): gives Weex its
// config values; none are set here, so each asked value is its default.
package com.alibaba.aliweex.adapter.adapter;

public class l_2 {
    public String getConfig(String group, String key, String defaultValue) {
        return defaultValue;
    }
}
