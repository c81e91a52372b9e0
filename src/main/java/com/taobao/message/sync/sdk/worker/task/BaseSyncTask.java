/*
 * Base for queued sync tasks. Each task carries the namespace, account type and user id of the
 * worker that built it, and subclasses supply execute(), which the worker's handler calls with the
 * current SyncAttempt.
 */
package com.taobao.message.sync.sdk.worker.task;

import com.taobao.message.sync.common.SyncAttempt;
import com.taobao.message.sync.common.filter.FilterItem;

public abstract class BaseSyncTask<T extends MergeableTask> implements FilterItem, MergeableTask<T> {
    /**
     * Set by SyncWorker.dispatch; true only on the first task dispatched by that worker.
     */
    protected boolean firstSync;
    protected int namespace;
    protected int accountType;
    protected String userId;

    public abstract void execute(SyncAttempt syncAttempt);

    public int getAccountType() {
        return this.accountType;
    }

    public int getNamespace() {
        return this.namespace;
    }

    public String getUserId() {
        return this.userId;
    }

    protected BaseSyncTask(int namespace, int accountType, String userId) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.userId = userId;
    }

    public void setFirstSync(boolean firstSync) {
        this.firstSync = firstSync;
    }
}
