// Stands in for com.taobao.message.opensdk.component.msgflow.MessageFlowRepository of the message SDK.
package com.taobao.message.opensdk.component.msgflow;

public class MessageFlowRepository {
    public MessageFlowRepository() {
    }

    public void sendMessages(int p0, java.util.List p1) {
    }

    public void updateMessages(java.util.List p0) {
    }
}
