// Stands in for com.taobao.android.riverlogger.remote.RemoteChannel of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.riverlogger.remote;

public class RemoteChannel {
    public RemoteChannel() {
    }

    public void sendMessage(String p0) {
    }
}
