/*
 * Plain holder that pairs a component class with the key and bundleName read from its
 * WxWvComponent annotation.
 */
package com.zalnotra.android.compat.wvweex;

public class WxWvCompInfo {
    public Class cls;
    public String key;
    public String bundleName;
    public WxWvCompInfo(Class cls, String key, String bundleName) {
        this.cls = cls;
        this.key = key;
        this.bundleName = bundleName;
    }
}
