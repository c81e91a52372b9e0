/*
 * Holds the server address and connect id for a remote logging connection, plus a persisted flag
 * that starts true and can be changed. The filter is always null and getTrustServer always returns
 * false.
 */
package com.taobao.android.riverlogger;

import androidx.annotation.NonNull;

public class RVLRemoteInfo {
    private final String server;
    private final String connectId;
    private boolean persisted;

    public RVLRemoteInfo(@NonNull String server, @NonNull String connectId) {
        this.server = server;
        this.connectId = connectId;
        this.persisted = true;
    }

    public String getConnectId() {
        return connectId;
    }

    public CommandFilter getFilter() {
        return null;
    }

    public boolean getPersisted() {
        return persisted;
    }

    public String getServer() {
        return server;
    }

    public boolean getTrustServer() {
        return false;
    }

    public void setPersisted(boolean persisted) {
        this.persisted = persisted;
    }

    public interface CommandFilter {
        boolean accept();
    }
}
