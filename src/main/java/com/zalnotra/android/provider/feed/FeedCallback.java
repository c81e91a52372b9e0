/*
 * Declares one no-argument action for feed code to run.
 */
package com.zalnotra.android.provider.feed;

public interface FeedCallback {
    void execute();
}
