// Stands in for com.taobao.message.opensdk.component.msgflow.MessageFlowComponent of the message SDK.
package com.taobao.message.opensdk.component.msgflow;

public class MessageFlowComponent {
    public MessageFlowComponent() {
    }
}
