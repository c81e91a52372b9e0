package com.alibaba.android.dingtalk.anrcanary.base.stack;

// Stands in for com.alibaba.android.dingtalk.anrcanary.base.stack.c_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class c_2 {
    public c_2() {
    }
}
