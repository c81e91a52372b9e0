/*
 * Empty marker type: implementing it adds the type but no methods.
 */
package com.zalnotra.android.provider.feed;

public interface FeedMarker {
}
