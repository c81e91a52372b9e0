/*
 * Declares the no-argument callback that ViabilityManager runs on its sub-thread handler when a
 * viability type is first notified.
 */
package com.alibaba.android.dingtalk.anrcanary.base.viability;

public interface ViabilityListener {
    void onViabilityEvent();
}
