// Stands in for com.alibaba.android.dingtalk.diagnosis.base.r_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.base;

public class r_2 {
    public r_2() {
    }

    public static int g(int p0, int p1, int p2, int p3) {
        return 0;
    }

    public static com.taobao.android.tcrash.core.n_2 j() {
        return null;
    }
}
