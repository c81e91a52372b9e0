package com.taobao.message.msgboxtree.remote.mtop;

import com.taobao.message.kit.result.ProtocolResult;
import com.taobao.message.msgboxtree.remote.SyncService;

/**
 * The sync service of one account, answered through the mtop gateway: every query goes to the
 * account's MtopRemoteService. Declares SyncService directly, since MessageInitializer builds a
 * proxy from this class's own interfaces.
 */
public final class MtopSyncService implements SyncService {

    private final String accountId;
    private final MtopRemoteService remoteService;

    public MtopSyncService(String accountId) {
        this.accountId = accountId;
        // One remote service per instance, built for the same account, so every query of this
        // object goes out under that account.
        this.remoteService = new MtopRemoteService(accountId);
    }

    public String getAccountId() {
        return accountId;
    }

    @Override
    public ProtocolResult querySyncItems(int namespace, long obId) {
        // Pure delegation: results and failures come straight from the remote service, unchanged.
        return remoteService.querySyncItems(namespace, obId);
    }

    @Override
    public ProtocolResult queryNodes(long obId, String nodeType, int deep, int fetchRefContent) {
        return remoteService.queryNodes(obId, nodeType, deep, fetchRefContent);
    }

    @Override
    public ProtocolResult queryChanges(int namespace, long obId, String type) {
        return remoteService.queryChanges(namespace, obId, type);
    }
}
