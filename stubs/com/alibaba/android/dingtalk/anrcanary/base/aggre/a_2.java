// Stands in for com.alibaba.android.dingtalk.anrcanary.base.aggre.a_2 of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.base.aggre;

public class a_2 {
    public a_2() {
    }
}
