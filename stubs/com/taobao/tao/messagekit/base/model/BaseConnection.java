// Stands in for com.taobao.tao.messagekit.base.model.BaseConnection of the message SDK, which the first commit uses but does not hold.
package com.taobao.tao.messagekit.base.model;

public class BaseConnection {
    public BaseConnection() {
    }
}
