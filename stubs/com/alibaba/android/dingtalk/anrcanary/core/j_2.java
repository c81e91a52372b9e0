// Stands in for com.alibaba.android.dingtalk.anrcanary.core.j_2 of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.core;

public class j_2 {
    public j_2() {
    }
}
