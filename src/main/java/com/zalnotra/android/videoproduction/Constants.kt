/*
 * Declares a top-level channel name constant for the feed.
 */
package com.zalnotra.android.videoproduction

const val FEED_CHANNEL = "Feed"
