// Stands in for com.taobao.message.common.inter.service.event.a_2 of the message SDK.
package com.taobao.message.common.inter.service.event;

public class a_2 {
    public a_2() {
    }
}
