// Stands in for com.taobao.message.opensdk.component.msgflow.MessageFlowComponent of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.msgflow;

public class MessageFlowComponent {
    public MessageFlowComponent() {
    }
}
