// Stands in for com.taobao.message.opensdk.component.msgflow.message.MessageRenderer of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.msgflow.message;

public class MessageRenderer {
    public MessageRenderer() {
    }

    public Object render(java.util.Map p0, java.util.Map p1) {
        return null;
    }
}
