package com.alibaba.android.dingtalk.anrcanary.base.lost;

/** A running ObjectAnimator: a ValueAnimator plus its target and, for a view target, its view path. */
public class ObjectAnimatorInfo extends ValueAnimatorInfo {
    private String target;
    /**
     * Only set for a view target. It stays null for any other target.
     */
    private String viewPath;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getViewPath() {
        return viewPath;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }
}
