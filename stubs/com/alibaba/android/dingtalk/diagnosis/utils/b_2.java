// Stands in for com.alibaba.android.dingtalk.diagnosis.utils.b_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.utils;

public class b_2 {
    public b_2() {
    }

    public static java.lang.StringBuilder a(android.app.Application p0) {
        return null;
    }
}
