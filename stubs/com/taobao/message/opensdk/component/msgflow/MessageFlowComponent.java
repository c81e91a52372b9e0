package com.taobao.message.opensdk.component.msgflow;

// Stands in for com.taobao.message.opensdk.component.msgflow.MessageFlowComponent of the message SDK, which the first commit uses but does not hold.
public class MessageFlowComponent {
    public MessageFlowComponent() {
    }
}
