// Stands in for com.taobao.android.riverlogger.remote.Remote of an outside SDK, which the first commit uses but does not hold.
package com.taobao.android.riverlogger.remote;

public class Remote {
    public Remote() {
    }

    public static com.taobao.android.riverlogger.remote.RemoteChannel getChannel() {
        return null;
    }
}
