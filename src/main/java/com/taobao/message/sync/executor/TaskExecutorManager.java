/*
 * Singleton that routes sync batches to one TaskExecutor2 per (namespace, accountType, accountId,
 * syncDataType), creating each executor on first use and keeping it in executors. All executors
 * share a single TaskBuilder, so a rule added through addBizFilter applies to every executor,
 * including ones already created.
 */
package com.taobao.message.sync.executor;

import android.text.TextUtils;

import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.android.dinamic.d_2;
import com.taobao.message.ripple.sync.task.SyncBizFilter;
import com.taobao.message.sync.sdk.model.body.SyncContext;

import java.util.ArrayList;
import java.util.HashMap;

public final class TaskExecutorManager {

    private static TaskExecutorManager instance;

    /**
     * Keyed by d_2.c over the four account fields; no method here removes entries.
     */
    private HashMap executors = new HashMap();

    private TaskBuilder taskBuilder = new TaskBuilder();

    private TaskExecutorManager() {
    }

    public static TaskExecutorManager getInstance() {
        if (instance == null) {
            synchronized (TaskExecutorManager.class) {
                if (instance == null) {
                    instance = new TaskExecutorManager();
                }
            }
        }
        return instance;
    }

    public final void addBizFilter(SyncBizFilter bizFilter) {
        this.taskBuilder.addRule(bizFilter);
    }

    /**
     * An empty syncDataType throws when e_2.v() is true and otherwise drops the batch. Creation is
     * double-checked under the class lock, so two callers with a new key get the same executor.
     */
    public final void execute(int namespace, int accountType, String accountId, String syncDataType, ArrayList bizModels, SyncContext syncContext, boolean needBroadcast, String taskId) {
        if (TextUtils.isEmpty(syncDataType)) {
            if (e_2.v()) {
                throw new RuntimeException("syncDataType is null");
            }
            return;
        }
        String key = d_2.c(namespace, accountType, accountId, syncDataType);
        TaskExecutor2 executor = (TaskExecutor2) this.executors.get(key);
        if (executor == null) {
            synchronized (TaskExecutorManager.class) {
                TaskExecutor2 existing = (TaskExecutor2) this.executors.get(key);
                if (existing == null) {
                    existing = new TaskExecutor2(namespace, accountType, accountId, syncDataType, this.taskBuilder);
                    this.executors.put(key, existing);
                }
                executor = existing;
            }
        }
        executor.execute(bizModels, syncContext, needBroadcast, taskId);
    }
}
