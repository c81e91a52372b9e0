// Stand-in for the ANR canary SDK's AnimatorInfo: what is known of one running animator (its class); subclasses add details.
package com.alibaba.android.dingtalk.anrcanary.base.lost;

public class AnimatorInfo {
    private String animatorClass;

    public AnimatorInfo() {
    }

    public AnimatorInfo setAnimatorClass(String animatorClass) {
        this.animatorClass = animatorClass;
        return this;
    }

    public String getAnimatorClass() {
        return animatorClass;
    }
}
