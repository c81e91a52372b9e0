/*
 * Declares one boolean check, asked whether the feed has more.
 */
package com.zalnotra.android.provider.feed;

public interface FeedCondition {
    boolean hasMore();
}
