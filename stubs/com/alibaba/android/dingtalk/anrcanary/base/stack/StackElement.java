// Stands in for com.alibaba.android.dingtalk.anrcanary.base.stack.StackElement of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.base.stack;

public class StackElement {
    public StackElement() {
    }

    public StackElement(String p0, int p1) {
    }
}
