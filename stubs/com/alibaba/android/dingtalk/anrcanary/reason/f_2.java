// Stands in for com.alibaba.android.dingtalk.anrcanary.reason.f_2 of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.reason;

public class f_2 {
    public f_2() {
    }

    public static com.taobao.android.tcrash.core.d_2 a(int p0, Object[] p1) {
        return null;
    }
}
