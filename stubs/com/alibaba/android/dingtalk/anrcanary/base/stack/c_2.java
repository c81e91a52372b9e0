// Stands in for com.alibaba.android.dingtalk.anrcanary.base.stack.c_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.base.stack;

public class c_2 {
    public c_2() {
    }
}
