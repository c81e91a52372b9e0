package com.zalnotra.android.share.platform.fbpage;

/**
 * Marker interface whose nested types declare no methods.
 */
public interface FeedPublisher {

    interface PublishRequest {

    }

    interface PublishListener {
    }
}
