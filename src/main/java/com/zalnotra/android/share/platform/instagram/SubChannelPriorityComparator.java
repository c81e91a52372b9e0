/*
 * Orders sub-channels by ascending priority by subtracting priorities; equal priorities compare as
 * 0, which a TreeMap treats as the same key.
 */
package com.zalnotra.android.share.platform.instagram;

import com.zalnotra.android.share.platform.PlatformSubChannel;

import java.util.Comparator;

final class SubChannelPriorityComparator implements Comparator {
    @Override
    public final int compare(Object object, Object object2) {
        return ((PlatformSubChannel) object).priority - ((PlatformSubChannel) object2).priority;
    }
}
