// Stands in for com.taobao.android.tcrash.ignore.SystemIgnoreListener of an outside SDK.
package com.taobao.android.tcrash.ignore;

public class SystemIgnoreListener implements com.taobao.android.tcrash.core.ignores.IgnoreListener {
    public SystemIgnoreListener() {
    }
}
