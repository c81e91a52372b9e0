package com.taobao.android.riverlogger.remote;

// Stands in for com.taobao.android.riverlogger.remote.RemoteChannel of an outside SDK, which the first commit uses but does not hold.
public class RemoteChannel {
    public RemoteChannel() {
    }

    public void sendMessage(String p0) {
    }
}
