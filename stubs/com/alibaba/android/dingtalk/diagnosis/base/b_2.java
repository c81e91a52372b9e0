// Stands in for com.alibaba.android.dingtalk.diagnosis.base.b_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.base;

public class b_2 {
    public b_2() {
    }
}
