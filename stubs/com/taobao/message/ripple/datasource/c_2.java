// Stands in for com.taobao.message.ripple.datasource.c_2 of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.ripple.datasource;

public class c_2 {
    public c_2() {
    }
}
