/*
 * Describes one running ValueAnimator as a mutable bean whose fields are filled one setter at a
 * time: its animated properties, update listener texts, duration, repeat mode and count, and
 * interpolator text. ObjectAnimatorInfo builds on it with a target and view path.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lost;

import java.util.Collections;
import java.util.List;

/** A running ValueAnimator: its properties, update listeners, timing and interpolator. */
public class ValueAnimatorInfo extends AnimatorInfo {
    /**
     * Both lists start as the shared immutable empty list, so a fresh instance reports empty lists
     * rather than null; to fill one, pass a new list through the setter instead of adding to the
     * getter's result.
     */
    private List<PropertyValueInfo> propertyList = Collections.emptyList();
    private List<String> listenerList = Collections.emptyList();
    private long duration;
    private int repeatMode;
    private int repeatCount;
    private String interpolator;

    public List<PropertyValueInfo> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<PropertyValueInfo> propertyList) {
        this.propertyList = propertyList;
    }

    public List<String> getListenerList() {
        return listenerList;
    }

    public void setListenerList(List<String> listenerList) {
        this.listenerList = listenerList;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public String getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(String interpolator) {
        this.interpolator = interpolator;
    }
}
