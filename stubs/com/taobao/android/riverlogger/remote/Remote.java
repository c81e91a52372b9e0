// Stands in for com.taobao.android.riverlogger.remote.Remote of an outside SDK.
package com.taobao.android.riverlogger.remote;

public class Remote {
    public Remote() {
    }

    public static com.taobao.android.riverlogger.remote.RemoteChannel getChannel() {
        return null;
    }
}
