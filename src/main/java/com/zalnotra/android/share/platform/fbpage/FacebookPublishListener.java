package com.zalnotra.android.share.platform.fbpage;

/**
 * Ends the platform's share when the publish ends: success or error.
 */
final class FacebookPublishListener implements FeedPublisher.PublishListener{

       final FacebookPagePlatform platform;

    FacebookPublishListener(FacebookPagePlatform platform) {
        this.platform = platform;
    }

    @Override
    public void onPublished() {
        FacebookPagePlatform.finishWithSuccess(platform);
    }

    @Override
    public void onPublishError(Throwable error) {
        FacebookPagePlatform.finishWithError(platform, error);
    }



}
