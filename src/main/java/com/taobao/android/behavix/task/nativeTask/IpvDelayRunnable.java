/*
 * Runnable that IpvTask posts 250 ms later, constructed from a creation time and a session id.
 */
package com.taobao.android.behavix.task.nativeTask;

import com.taobao.android.behavix.node.NodeCache;

final class IpvDelayRunnable implements Runnable {
    IpvDelayRunnable(long createTime, String sessionId) {
    }

    @Override
    public final void run() {
        int value = NodeCache.DEFAULT_VALUE;
    }
}
