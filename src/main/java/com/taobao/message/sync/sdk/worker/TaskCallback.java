/*
 * After each task runs, calls c_2.f() when the task, read as a SyncCommandTask, has
 * taskNeedBroadCast set. If the cast or the read throws, c_2.f() is still called. The result flag
 * is ignored.
 */
package com.taobao.message.sync.sdk.worker;

import com.alibaba.android.dingtalk.anrcanary.base.utils.c_2;
import com.taobao.message.sync.common.ItemResultListener;
import com.taobao.message.sync.sdk.worker.task.BaseSyncTask;
import com.taobao.message.sync.sdk.worker.task.SyncCommandTask;

final class TaskCallback implements ItemResultListener {
    @Override // com.taobao.message.sync.common.ItemResultListener
    public final void onItemResult(Object obj, boolean result) {
        BaseSyncTask baseSyncTask = (BaseSyncTask) obj;
        try {
            if (((SyncCommandTask) baseSyncTask).taskNeedBroadCast) {
                c_2.f();
            }
        } catch (Exception e) {
            c_2.f();
        }
    }
}
