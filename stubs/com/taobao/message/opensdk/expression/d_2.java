// Stands in for com.taobao.message.opensdk.expression.d_2 of the message SDK.
package com.taobao.message.opensdk.expression;

public class d_2 {
    public d_2() {
    }
}
