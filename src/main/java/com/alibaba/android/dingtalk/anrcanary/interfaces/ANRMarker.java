package com.alibaba.android.dingtalk.anrcanary.interfaces;

/**
 * Marker interface with no members.
 */
public interface ANRMarker {
}
