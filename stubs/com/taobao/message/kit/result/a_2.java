// Stands in for com.taobao.message.kit.result.a_2 of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.kit.result;

public class a_2 {
    public a_2() {
    }
}
