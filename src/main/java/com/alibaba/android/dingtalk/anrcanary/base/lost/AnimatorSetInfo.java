package com.alibaba.android.dingtalk.anrcanary.base.lost;

/** A running AnimatorSet, described by its first value animator (depth first; may be null). */
public class AnimatorSetInfo extends AnimatorInfo {
    /**
     * Null when the set has no value animator to describe it.
     */
    private AnimatorInfo firstAnimatorInfo;

    public AnimatorInfo getFirstAnimatorInfo() {
        return firstAnimatorInfo;
    }

    public void setFirstAnimatorInfo(AnimatorInfo firstAnimatorInfo) {
        this.firstAnimatorInfo = firstAnimatorInfo;
    }
}
