// Stands in for com.alibaba.android.dingtalk.anrcanary.base.aggre.a_2 of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

public class a_2 {
    public a_2() {
    }
}
