package com.taobao.tao.messagekit.base.model;

// Stands in for com.taobao.tao.messagekit.base.model.BaseConnection of the message SDK, which the first commit uses but does not hold.
public class BaseConnection {
    public BaseConnection() {
    }
}
