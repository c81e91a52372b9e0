package com.zalnotra.android.trade.kit.event;

/**
 * Delivery thread choices that EventCenter.postToSubscribers maps either to inline delivery or to
 * one of its three posters.
 */
public enum ThreadMode {
    CurrentThread,MainThread, BackgroundThread, AsyncThread
}
