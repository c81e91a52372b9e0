// Stands in for com.taobao.android.alinnkit.net.AliNNKitBaseNet of an outside SDK.
package com.taobao.android.alinnkit.net;

public class AliNNKitBaseNet {
    public AliNNKitBaseNet() {
    }
}
