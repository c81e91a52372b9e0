// Stand-in for the ACCS (push long link) service base (com.taobao.accs.base.TaoBaseService): the project's
// push services extend it. No long link runs here, so its callbacks are called only by what a run sends
// to the service in this process.
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public abstract class TaoBaseService extends Service {
    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);

    public void onAntiBrush(boolean antiBrush, ExtraInfo extraInfo) {
    }

    public void onConnected(ConnectInfo connectInfo) {
    }

    public void onDisconnected(ConnectInfo connectInfo) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Keys of a message's extra headers. */
    public enum ExtHeaderType {
        TYPE_BUSINESS,
        TYPE_SID,
        TYPE_USERID,
        TYPE_COOKIE,
        TYPE_TAG,
        TYPE_STATUS,
        TYPE_DELAY,
        TYPE_EXPIRE,
        TYPE_LOCATION,
        TYPE_UNIT,
        TYPE_NEED_BUSINESS_ACK
    }

    /** Extra information of a message. */
    public static class ExtraInfo {
        public Map<ExtHeaderType, String> extHeader = new HashMap<>();
        public String fromHost;
        public String fromPackage;
        public int connType;
    }

    /** State of the long link. */
    public static class ConnectInfo {
        public String host;
        public boolean connected;
        public int errorCode;
        public String errordetail;

        public ConnectInfo(String host, boolean connected) {
            this.host = host;
            this.connected = connected;
        }

        @Override
        public String toString() {
            return "ConnectInfo{host=" + host + ", connected=" + connected + ", errorCode=" + errorCode + "}";
        }
    }
}
