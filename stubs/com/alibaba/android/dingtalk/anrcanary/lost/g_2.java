// Stands in for com.alibaba.android.dingtalk.anrcanary.lost.g_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.lost;

public class g_2 {
    public g_2() {
    }
}
