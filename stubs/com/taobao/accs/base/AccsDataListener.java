// Stand-in for the ACCS data listener (com.taobao.accs.base.AccsDataListener): the project's middleware holds
// these and forwards its push service's callbacks to them.
package com.taobao.accs.base;

public interface AccsDataListener {
    void onConnected(TaoBaseService.ConnectInfo connectInfo);

    void onDisconnected(TaoBaseService.ConnectInfo connectInfo);

    void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo extraInfo);

    void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo);

    void onResponse(String serviceId, String dataId, int errorCode, byte[] response, TaoBaseService.ExtraInfo extraInfo);

    /** The push service asks for an anti-brush check (nothing to do by default). */
    default void onAntiBrush(boolean allowed, TaoBaseService.ExtraInfo extraInfo) {
    }
}
