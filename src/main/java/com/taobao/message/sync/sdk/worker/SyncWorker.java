/*
 * Serves one account, keyed by namespace, account type and user id. dispatch() wraps each model in
 * a task and adds it to a merging queue. A TaskHandler, started in the constructor, pulls tasks
 * through next(), which blocks on that queue, and runs each one with execute(). Results go to
 * TaskCallback, and a LoginAccountFilter is registered on the handler.
 */
package com.taobao.message.sync.sdk.worker;

import android.taobao.windvane.cache.g_2;
import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.sync.common.ItemSource;
import com.taobao.message.sync.common.SyncAttempt;
import com.taobao.message.sync.common.filter.LoginAccountFilter;
import com.taobao.message.sync.sdk.model.BaseSyncModel;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.model.body.SyncContext;
import com.taobao.message.sync.sdk.pushandpull.PushAndPullTask;
import com.taobao.message.sync.sdk.worker.task.BaseSyncTask;
import com.taobao.message.sync.sdk.worker.task.SyncCommandTask;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SyncWorker implements ItemSource {
    private g_2 cache;
    private int namespace;
    private int accountType;
    private String userId;
    /**
     * True until the first dispatch. getAndSet flags exactly one task per worker as the first
     * sync, even when dispatches run concurrently.
     */
    private AtomicBoolean firstSyncPending = new AtomicBoolean(true);
    private MergeTaskQueue<BaseSyncTask> taskQueue;
    private TaskHandler taskHandler;

    /**
     * Adapts the shared worker loop by treating each pulled item as a BaseSyncTask and running it
     * with the current attempt.
     */
    private static final class TaskHandler extends com.taobao.message.sync.common.SyncWorker {
        public TaskHandler(ItemSource itemSource) {
            super(itemSource);
        }

        @Override // com.taobao.message.sync.common.SyncWorker
        public final void attemptSync(Object obj, SyncAttempt syncAttempt) {
            ((BaseSyncTask) obj).execute(syncAttempt);
        }
    }

    public final void dispatch(BaseSyncModel baseSyncModel, SyncContext syncContext) {
        boolean andSet = this.firstSyncPending.getAndSet(false);
        g_2 cache = this.cache;
        int namespace = this.namespace;
        int accountType = this.accountType;
        String userId = this.userId;
        cache.getClass();
        BaseSyncTask task = null;
        if (baseSyncModel instanceof CommandSyncModel) {
            // A PushAndPullTask is built only when the model has non-empty bizData and the
            // push-and-pull switch equals "1". Otherwise, for example when bizData is empty, a
            // SyncCommandTask is built.
            if (TextUtils.isEmpty(baseSyncModel.getBizData()) || !TextUtils.equals("1", ConfigManager.getInstance().getConfigurableInfoProvider().getPushAndPullSwitch())) {
                task = new SyncCommandTask(namespace, accountType, userId, syncContext, (CommandSyncModel) baseSyncModel);
            } else {
                task = new PushAndPullTask(namespace, accountType, userId, syncContext, (CommandSyncModel) baseSyncModel);
            }
        }
        // task is only assigned for CommandSyncModel, so a model of any other type
        // reaches this line as null.
        task.setFirstSync(andSet);
        this.taskQueue.add(task);
    }

    public SyncWorker(int namespace, int accountType, String userId) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.userId = userId;
        this.cache = new g_2();
        this.taskQueue = new MergeTaskQueue<>();
        this.taskHandler = new TaskHandler(this);
        this.taskHandler.addFilter(new LoginAccountFilter<>());
        this.taskHandler.start();
        this.taskHandler.setResultListener(new TaskCallback());
    }

    @Override // com.taobao.message.sync.common.ItemSource
    public final Object next() {
        // Blocks until a task is available; if the wait is interrupted it returns null.
        return this.taskQueue.take();
    }
}
