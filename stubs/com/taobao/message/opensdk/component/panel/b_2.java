// Stands in for com.taobao.message.opensdk.component.panel.b_2 of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.component.panel;

public class b_2 {
    public b_2() {
    }
}
