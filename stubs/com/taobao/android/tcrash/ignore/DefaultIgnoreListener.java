// Stands in for com.taobao.android.tcrash.ignore.DefaultIgnoreListener of an outside SDK.
package com.taobao.android.tcrash.ignore;

public class DefaultIgnoreListener implements com.taobao.android.tcrash.core.ignores.IgnoreListener {
    public DefaultIgnoreListener() {
    }
}
