package com.taobao.message.sync.common.filter;

import android.text.TextUtils;

import com.taobao.message.sync.common.ItemFilter;
import com.taobao.message.sync.sdk.worker.task.BaseSyncTask;

/**
 * Lets through only the sync tasks of one account: same namespace, account type and user id as
 * the executor it guards. Items that are not sync tasks carry no account and pass.
 */
public final class AccountFilter implements ItemFilter {

    private final int namespace;
    private final int accountType;
    private final String accountId;
    private final String syncDataType;

    public AccountFilter(int namespace, int accountType, String accountId, String syncDataType) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
        this.syncDataType = syncDataType;
    }

    public String getSyncDataType() {
        return syncDataType;
    }

    @Override
    public boolean accept(Object obj) {
        if (!(obj instanceof BaseSyncTask)) {
            return false;
        }
        BaseSyncTask task = (BaseSyncTask) obj;
        return !(task.getNamespace() == namespace
                && task.getAccountType() == accountType
                && TextUtils.equals(task.getUserId(), accountId));
    }
}
