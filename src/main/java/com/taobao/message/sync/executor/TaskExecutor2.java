/*
 * Runs the tasks for one (namespace, accountType, accountId, syncDataType) through the TaskChain
 * worker started in the constructor. execute turns incoming BizModel batches into tasks with the
 * shared TaskBuilder and puts them on an unbounded queue. The chain, given this object as its item
 * source and result listener, takes them through next(), applies the login and account filters,
 * runs each task via attemptSync and reports to onItemResult. A successful task moves the stored
 * local sync id to its largest sync id; a failed one leaves it unchanged.
 */
package com.taobao.message.sync.executor;

import android.taobao.windvane.util.d_2;

import com.alibaba.android.dingtalk.anrcanary.base.utils.c_2;
import com.alibaba.motu.tbrest.utils.e_2;
import com.taobao.message.sync.common.ItemResultListener;
import com.taobao.message.sync.common.ItemSource;
import com.taobao.message.sync.common.SyncAttempt;
import com.taobao.message.sync.common.SyncWorker;
import com.taobao.message.sync.common.filter.AccountFilter;
import com.taobao.message.sync.common.filter.LoginAccountFilter;
import com.taobao.message.sync.datasource.SyncDataSource;
import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.sdk.model.body.SyncContext;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

public final class TaskExecutor2 implements ItemSource, ItemResultListener {
    private String accountId;
    private int accountType;
    private TaskChain chain;
    private int namespace;
    private TaskBuilder taskBuilder;
    /**
     * Unbounded LinkedBlockingQueue: execute never waits for space, and next blocks until a task
     * arrives.
     */
    private LinkedBlockingQueue<BaseTask> taskQueue;
    private String syncDataType;

    /**
     * Success with a max sync id other than -1 saves it via updateLocalSyncId, which also resets
     * the error id; failure saves nothing.
     */
    @Override
    public final void onItemResult(Object obj, boolean isSuccess) {
        BaseTask task = (BaseTask) obj;
        // When e_2.v() is true a failure throws instead of only being passed to d_2.l.
        if (e_2.v() && !isSuccess) {
            StringBuilder sb = new StringBuilder("syncId = ");
            sb.append(task.getSyncIds());
            sb.append(" execute failed, ");
            sb.append("Please check!!!!");
            throw new IllegalStateException(sb.toString());
        }
        StringBuilder sb2 = new StringBuilder("finishTask syncId = ");
        sb2.append(task.getSyncIds());
        sb2.append(", isSuccess = ");
        sb2.append(isSuccess);
        d_2.l(2, "MessageSync", sb2.toString());
        // c_2.f() runs for tasks flagged in execute, whether they succeeded or failed.
        if (task.isNeedBroadcast()) {
            c_2.f();
        }
        if (isSuccess) {
            long maxSyncId = task.getMaxSyncId();
            // -1 is the unset value: nothing is saved then, and when e_2.v() is true it throws.
            if (maxSyncId != -1) {
                SyncDataSource.getInstance().updateLocalSyncId(task.getNamespace(), task.getAccountType(), task.getAccountId(), task.getSyncDataType(), maxSyncId);
            } else if (e_2.v()) {
                StringBuilder sb3 = new StringBuilder("syncId = -1, data = ");
                sb3.append(task);
                throw new IllegalStateException(sb3.toString());
            }
        }
    }

    /**
     * Every task built from one call gets the same syncContext, needBroadcast and taskId. If
     * buildTasks returns null or an empty list, nothing is queued.
     */
    public final void execute(ArrayList bizModels, SyncContext syncContext, boolean needBroadcast, String taskId) {
        StringBuilder sb = new StringBuilder("TaskExecutor.execute(");
        sb.append(bizModels);
        sb.append(")");
        d_2.l(2, "MessageSync", sb.toString());
        if (!bizModels.isEmpty()) {
            ArrayList<BaseTask> tasks = this.taskBuilder.buildTasks(this.namespace, this.accountType, this.accountId, this.syncDataType, bizModels);
            StringBuilder sb2 = new StringBuilder("TaskExecutor.tasks = ");
            sb2.append(tasks);
            d_2.l(2, "MessageSync", sb2.toString());
            if (tasks != null && !tasks.isEmpty()) {
                for (BaseTask task : tasks) {
                    try {
                        task.setSyncContext(syncContext);
                        task.setNeedBroadcast(needBroadcast);
                        task.setTaskId(taskId);
                        this.taskQueue.put(task);
                    } catch (InterruptedException e) {
                        if (e_2.v()) {
                            throw new RuntimeException(e);
                        }
                        d_2.e("TaskExecutor");
                    }
                }
            }
        }
    }

    @Override
    public final Object next() {
        BaseTask task;
        try {
            // Blocks until a task is queued; an interrupt yields null unless e_2.v() is true.
            task = this.taskQueue.take();
        } catch (InterruptedException e) {
            if (e_2.v()) {
                throw new RuntimeException(e);
            }
            d_2.e("TaskExecutor");
            task = null;
        }
        return task;
    }

    /**
     * Both filters and the result listener are set before start(), so they are in place when the
     * chain starts.
     */
    public TaskExecutor2(int namespace, int accountType, String accountId, String syncDataType, TaskBuilder taskBuilder) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
        this.syncDataType = syncDataType;
        this.taskBuilder = taskBuilder;
        this.taskQueue = new LinkedBlockingQueue<>();
        this.chain = new TaskChain(this);
        this.chain.addFilter(new LoginAccountFilter<>());
        this.chain.addFilter(new AccountFilter(namespace, accountType, accountId, syncDataType));
        this.chain.setResultListener(this);
        this.chain.start();
    }

    /**
     * Adapts SyncWorker to tasks: each item it gets is a BaseTask, run with the worker's attempt
     * handle.
     */
    private static final class TaskChain extends SyncWorker {
        @Override
        public final void attemptSync(Object obj, SyncAttempt attempt) {
            ((BaseTask) obj).execute(attempt);
        }

        public TaskChain(ItemSource source) {
            super(source);
        }
    }
}
