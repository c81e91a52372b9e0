// Stands in for com.taobao.message.common.code.a_2 of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.common.code;

public class a_2 {
    public a_2() {
    }
}
