/*
 * Declares a class that implements FeedMarker and adds no members.
 */
package com.zalnotra.android.maintab.service;

import com.zalnotra.android.provider.feed.FeedMarker;

public class FeedMainTabStatusListener implements FeedMarker {
}
