package com.taobao.message.platform.session;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.ripple.RippleDataSourceRegistry;
import com.taobao.message.ripple.datasource.RippleSessionDataSource;
import com.taobao.message.sync.SyncSession;
import com.taobao.message.sync.common.SyncAttempt;

/**
 * Session listener of the message sync (set by MonitorSetup): when the server asks for the
 * session list to be rebuilt, clears the account's local sessions so the list is fetched afresh
 * on its next load.
 */
public final class SessionSyncer implements SyncSession {

    @Override
    public boolean syncSession(int namespace, int accountType, String userId, SyncAttempt attempt) {
        if (userId == null) {
            return false;
        }
        try {
            RippleSessionDataSource dataSource =
                    RippleDataSourceRegistry.getInstance().getDataSource(RippleSessionDataSource.class, userId);
            if (dataSource == null) {
                return false;
            }
            dataSource.clearSessions(CallContext.obtain(userId));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
