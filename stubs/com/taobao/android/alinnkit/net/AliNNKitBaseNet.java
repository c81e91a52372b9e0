// Stands in for com.taobao.android.alinnkit.net.AliNNKitBaseNet of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.alinnkit.net;

public class AliNNKitBaseNet {
    public AliNNKitBaseNet() {
    }
}
