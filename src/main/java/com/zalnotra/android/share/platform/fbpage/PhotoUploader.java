/*
 * Uploads a list of image URLs to a Facebook Page as unpublished photos, sending one Graph POST
 * per URL, and all the requests share one MediaUploadCallback. pendingCount is set to the number
 * of URLs before any request is sent. The callback counts it down and publishes the feed post when
 * it reaches zero. An empty list reports an error through FbPageSharer and sends nothing.
 */
package com.zalnotra.android.share.platform.fbpage;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;

import java.util.ArrayList;
import java.util.Iterator;

final public class PhotoUploader {
    /**
     * Uploads of the current batch not yet completed; set in uploadPhotos and counted down by
     * MediaUploadCallback.
     */
    int pendingCount = 0;

    interface UploadCallback {
    }


    /**
     * 将图片以未发布状态上传到 Page
     */
    public final void uploadPhotos(FacebookPageListResponse.PageData page, ArrayList<String> fileUrls, PhotoUploadListener callback) {
        if (fileUrls.size() == 0) {
            Exception exception = new Exception("urls must not null");
            FbPageSharer.notifyError(callback.sharer, exception);
        } else {
            // Set before the first executeAsync, so that no early response sees a count smaller
            // than the batch size.
            this.pendingCount = fileUrls.size();
            ArrayList mediaIds = new ArrayList();
            MediaUploadCallback uploadCallback = new MediaUploadCallback(this, mediaIds, callback);
            Iterator it = fileUrls.iterator();
            while (it.hasNext()) {
                // Each request is signed with the page's own access token together with the app
                // and user ids of the current token, so a current token must exist.
                GraphRequest request = GraphRequest.newPostRequest(
                        new AccessToken(page.access_token, AccessToken.getCurrentAccessToken().getApplicationId(), AccessToken.getCurrentAccessToken().getUserId(), null, null, null, null, null, null, null), android.taobao.windvane.cache.a_2.d(new StringBuilder(), page.id, "/photos"), null, uploadCallback);
                Bundle params = new Bundle();
                // With published set to false, the photo stays off the feed until the post
                // attaches it.
                params.putBoolean("published", false);
                params.putString("url", (String) it.next());
                request.setParameters(params);
                request.executeAsync();
            }
        }
    }
}
