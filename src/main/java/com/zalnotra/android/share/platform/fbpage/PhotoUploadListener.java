package com.zalnotra.android.share.platform.fbpage;

import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;

import java.util.Map;

/**
 * What the last photo upload of a batch needs to publish the post: the feed parameters (the
 * uploaded photos are added as attached_media), the page and the sharer that publishes.
 */
public final class PhotoUploadListener implements PhotoUploader.UploadCallback {

    /**
     * This is the same map publishToPage built, passed on without copying.
     */
    public final Map<String, String> params;

    public final FacebookPageListResponse.PageData page;

    /**
     * The sharer whose publishFeed posts the feed once the photos are up.
     */
    public final FbPageSharer sharer;

    public PhotoUploadListener(Map<String, String> params, FacebookPageListResponse.PageData page, FbPageSharer sharer) {
        this.params = params;
        this.page = page;
        this.sharer = sharer;
    }
}
