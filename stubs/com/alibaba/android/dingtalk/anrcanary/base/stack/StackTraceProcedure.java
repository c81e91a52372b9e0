// Stands in for com.alibaba.android.dingtalk.anrcanary.base.stack.StackTraceProcedure of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.base.stack;

public class StackTraceProcedure {
    public StackTraceProcedure() {
    }
}
