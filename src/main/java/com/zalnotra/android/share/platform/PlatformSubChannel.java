package com.zalnotra.android.share.platform;

/**
 * A place inside a share platform's app that a share can go to (Instagram feed, story or direct
 * message); the priority orders them in the panel.
 */
public enum PlatformSubChannel {
    INS_FEED,
    INS_STORY,
    INS_DIRECT;

    /**
     * Each constant holds one priority for the whole process, 0 until set, and every share sees a
     * change.
     */
    public int priority = 0;
}
