// Stands in for com.taobao.message.ripple.datasource.impl.SessionDataSourceImpl of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.ripple.datasource.impl;

public class SessionDataSourceImpl {
    public SessionDataSourceImpl() {
    }

    public SessionDataSourceImpl(String p0) {
    }
}
