// Stands in for com.alibaba.android.dingtalk.anrcanary.core.j_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.core;

public class j_2 {
    public j_2() {
    }
}
