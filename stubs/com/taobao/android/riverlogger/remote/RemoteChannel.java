// Stands in for com.taobao.android.riverlogger.remote.RemoteChannel of an outside SDK.
package com.taobao.android.riverlogger.remote;

public class RemoteChannel {
    public RemoteChannel() {
    }

    public void sendMessage(String p0) {
    }
}
