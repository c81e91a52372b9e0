/*
 * Implemented by TaskFuture, whose cancel delegates to the manager singleton.
 */
package com.taobao.alimama.lazada.ad.net.core.future;

public interface Cancellable {
    void cancel();
}
