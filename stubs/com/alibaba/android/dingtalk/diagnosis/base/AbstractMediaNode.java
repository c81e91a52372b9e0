// Stands in for com.alibaba.android.dingtalk.diagnosis.base.AbstractMediaNode of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.base;

public class AbstractMediaNode {
    public AbstractMediaNode() {
    }
}
