package com.zalnotra.android.share.platform.fbpage;

/**
 * Holds the platform for the publish callbacks; it declares no methods of its own.
 */
final class FacebookPublishListener implements FeedPublisher.PublishListener{

       final FacebookPagePlatform platform;

    FacebookPublishListener(FacebookPagePlatform platform) {
        this.platform = platform;
    }



}
