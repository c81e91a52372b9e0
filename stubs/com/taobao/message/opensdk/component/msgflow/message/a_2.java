// Stands in for com.taobao.message.opensdk.component.msgflow.message.a_2 of the message SDK.
package com.taobao.message.opensdk.component.msgflow.message;

public class a_2 {
    public a_2() {
    }
}
