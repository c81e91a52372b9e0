/*
 * Background task that passes its session key to DisplayUtils.process only when ImMessageManager
 * contains that key, and that swallows any Throwable, so a failure never reaches the posting
 * thread.
 */
package com.zalnotra.msg.msgcompat.provider;

import android.taobao.windvane.util.DisplayUtils;

import com.zalnotra.android.im.ImMessageManager;

final class SessionCleanupTask implements Runnable {
    final String sessionKey;

    SessionCleanupTask(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    @Override
    public final void run() {
        try {
            if (ImMessageManager.getInstance().contains(this.sessionKey)) {
                DisplayUtils.process(this.sessionKey);
            }
        } catch (Throwable th) {
        }
    }
}
