package com.alibaba.android.dingtalk.anrcanary.base.lost;

/**
 * Marker type with no methods; the detector casts its listener to LostThreadMonitor before calling
 * back.
 */
public interface LostThreadListener {
}
