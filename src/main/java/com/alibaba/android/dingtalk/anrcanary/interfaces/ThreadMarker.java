/*
 * Marker interface that declares no methods for implementers.
 */
package com.alibaba.android.dingtalk.anrcanary.interfaces;

public interface ThreadMarker {
}
