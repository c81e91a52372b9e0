package com.zalnotra.android.share.platform.fbpage;

import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCreateEntry;

/**
 * What the page panel asks of the sharer: publish to a picked page, or create a page.
 */
public interface FeedPublisher {

    void publishToPage(FacebookPageListResponse.PageData page);

    void createPage(PageCreateEntry entry);

    interface PublishRequest {

    }

    /**
     * The end of a publish: the post is on the page feed, or it failed.
     */
    interface PublishListener {
        void onPublished();

        void onPublishError(Throwable error);
    }
}
