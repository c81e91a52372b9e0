package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.lost.LostThreadResult;

/**
 * Told of each lost-thread detection pass that found dead-locked or dead-looping threads.
 */
public abstract class LostThreadListener {
    /**
     * This is an abstract class rather than an interface, so implementations must extend it.
     */
    public abstract void onLostThreadResult(LostThreadResult result);
}
