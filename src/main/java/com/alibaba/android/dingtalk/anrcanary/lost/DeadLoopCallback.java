package com.alibaba.android.dingtalk.anrcanary.lost;

import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadListener;

/**
 * Detection listener type passed to dead-loop detectors.
 */
public interface DeadLoopCallback extends LostThreadListener {
}
