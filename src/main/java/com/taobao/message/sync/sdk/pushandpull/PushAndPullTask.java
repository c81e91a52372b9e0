package com.taobao.message.sync.sdk.pushandpull;

import com.taobao.message.sync.sdk.model.body.SyncContext;
import com.taobao.message.sync.sdk.model.CommandSyncModel;
import com.taobao.message.sync.sdk.worker.task.SyncCommandTask;

/**
 * Sync task for a command whose push already carries its data (bizData), built by SyncWorker when
 * the push-and-pull switch is on. It runs the same pull as a command task, so that whatever the
 * push left out is fetched, and keeps the pushed model at hand.
 */
public class PushAndPullTask extends SyncCommandTask {

    private final CommandSyncModel pushedModel;

    public PushAndPullTask(int namespace, int accountType, String userId, SyncContext syncContext,
                           CommandSyncModel commandSyncModel) {
        super(namespace, accountType, userId, syncContext, commandSyncModel);
        // Keeps the very model passed in, not a copy, so getPushedModel returns the pushed data as
        // the caller built it.
        this.pushedModel = commandSyncModel;
    }

    public CommandSyncModel getPushedModel() {
        return pushedModel;
    }
}
