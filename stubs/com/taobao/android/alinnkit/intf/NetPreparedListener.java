// Stands in for com.taobao.android.alinnkit.intf.NetPreparedListener of an outside SDK.
package com.taobao.android.alinnkit.intf;

public interface NetPreparedListener<A> {

    default void onFailed(java.lang.Throwable p0) {
    }

    default void onSucceeded(com.taobao.android.alinnkit.net.AliNNKitBaseNet p0) {
    }
}
