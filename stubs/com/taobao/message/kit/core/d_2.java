// Stands in for com.taobao.message.kit.core.d_2 of the message SDK.
package com.taobao.message.kit.core;

public class d_2 {
    public d_2() {
    }
}
