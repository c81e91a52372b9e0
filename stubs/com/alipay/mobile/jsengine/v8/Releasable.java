// Stand-in for the V8 binding's native-handle contract (com.alipay.mobile.jsengine.v8.Releasable).
package com.alipay.mobile.jsengine.v8;

public interface Releasable {
    void release();
}
