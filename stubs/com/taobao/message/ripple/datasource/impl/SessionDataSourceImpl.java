package com.taobao.message.ripple.datasource.impl;

// Stands in for com.taobao.message.ripple.datasource.impl.SessionDataSourceImpl of the message SDK, which the first commit uses but does not hold.
public class SessionDataSourceImpl {
    public SessionDataSourceImpl() {
    }

    public SessionDataSourceImpl(String p0) {
    }
}
