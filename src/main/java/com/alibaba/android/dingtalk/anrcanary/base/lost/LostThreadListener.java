package com.alibaba.android.dingtalk.anrcanary.base.lost;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Called back by a LostThreadDetector: with the threads it found lost, and when its pass ends.
 */
public interface LostThreadListener {
    void finish();

    void onLostThreadsFound(ConcurrentHashMap lostThreads);
}
