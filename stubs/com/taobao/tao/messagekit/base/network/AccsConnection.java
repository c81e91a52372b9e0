// Stands in for com.taobao.tao.messagekit.base.network.AccsConnection of the message SDK.
package com.taobao.tao.messagekit.base.network;

public class AccsConnection extends com.taobao.tao.messagekit.base.model.BaseConnection {
    public AccsConnection() {
    }
}
