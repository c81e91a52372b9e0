/*
 * Marks a remote request as synchronous or asynchronous; desc holds each constant's name.
 */
package com.zaldelio.android.silkroad.core.net;

public enum RemoteRequestType {
    RemoteSync,
    RemoteAsync;

    public String desc;

    private RemoteRequestType() {
        this.desc = this.toString();
    }
}
