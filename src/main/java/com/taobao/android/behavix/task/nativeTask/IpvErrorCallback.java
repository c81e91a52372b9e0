/*
 * Error callback for the IPV compute run; on any error it calls MediaLog.logError, ignoring the
 * script id and error text.
 */
package com.taobao.android.behavix.task.nativeTask;

import com.taobao.android.behavix.task.ComputeErrorCallback;
import com.taobao.mediaplay.MediaLog;

final class IpvErrorCallback implements ComputeErrorCallback {
    @Override
    public final void onError(String scriptId, String errorInfo) {
        MediaLog.logError();
    }
}
