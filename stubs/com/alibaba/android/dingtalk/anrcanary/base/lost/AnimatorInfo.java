// Stands in for com.alibaba.android.dingtalk.anrcanary.base.lost.AnimatorInfo of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public class AnimatorInfo {
    public AnimatorInfo() {
    }

    public Object setAnimatorClass(String p0) {
        return null;
    }
}
