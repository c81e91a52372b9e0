// Stands in for com.taobao.tao.messagekit.base.network.AccsConnection of the message SDK, which the first commit uses but does not hold.
package com.taobao.tao.messagekit.base.network;

public class AccsConnection extends com.taobao.tao.messagekit.base.model.BaseConnection {
    public AccsConnection() {
    }
}
