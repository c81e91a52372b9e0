// Stand-in for the AliNNKit net-prepare callback (obfuscated name kept): told when a net is ready or failed.
package com.taobao.android.alinnkit.intf;

public interface a_2<T> {
    void onSucceeded(T net);

    void onFailed(Throwable throwable);
}
