// Stands in for com.taobao.message.ripple.datasource.c_2 of the message SDK.
package com.taobao.message.ripple.datasource;

public class c_2 {
    public c_2() {
    }
}
