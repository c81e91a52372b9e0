// Stands in for com.taobao.message.kit.result.a_2 of the message SDK.
package com.taobao.message.kit.result;

public class a_2 {
    public a_2() {
    }
}
