// Stands in for com.taobao.android.tcrash.core.StringCallback of an outside SDK.
package com.taobao.android.tcrash.core;

public interface StringCallback {

    default void onLinkClicked(String p0) {
    }

    default void onValue(String p0) {
    }
}
