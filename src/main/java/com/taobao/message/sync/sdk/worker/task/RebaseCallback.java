/*
 * Clears the static SyncCommandTask.rebasing flag once the reinitialization started by a rebase
 * finishes, on success or error, so later command syncs stop being skipped, and records each
 * outcome under the sync_rebase_success_rate key.
 */
package com.taobao.message.sync.sdk.worker.task;

import android.taobao.windvane.util.d_2;

import com.taobao.message.sync.SyncCallbacks;

final class RebaseCallback implements SyncCallbacks.SyncCompletionCallback {
    @Override
    public final void onCompleted() {
        SyncCommandTask.rebasing = false;
        d_2.l(1, "MessageSync", "syncCommonTask reinit onCompleted");
        com.taobao.android.dinamic.d_2.b("sync_rebase_success_rate");
    }

    @Override
    public final void onError(String dataSourceType, String error) {
        SyncCommandTask.rebasing = false;
        d_2.l(4, "MessageSync", "syncCommonTask reinit onError");
        com.zalnotra.android.chameleon.c_2.y("sync_rebase_success_rate", "", dataSourceType, error);
    }
}
