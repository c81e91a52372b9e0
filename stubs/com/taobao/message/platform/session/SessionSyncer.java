// Stands in for com.taobao.message.platform.session.SessionSyncer of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.platform.session;

public class SessionSyncer {
    public SessionSyncer() {
    }
}
