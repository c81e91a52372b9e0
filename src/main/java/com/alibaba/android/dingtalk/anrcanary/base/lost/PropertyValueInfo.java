package com.alibaba.android.dingtalk.anrcanary.base.lost;

/** One animated property of a running animator: the values holder's text and its holder type. */
public class PropertyValueInfo {
    private final String holder;
    private final String propertyName;

    /**
     * Both fields are final, so an instance never changes after construction.
     */
    public PropertyValueInfo(String holder, String propertyName) {
        this.holder = holder;
        this.propertyName = propertyName;
    }

    public String getHolder() {
        return holder;
    }

    public String getPropertyName() {
        return propertyName;
    }
}
