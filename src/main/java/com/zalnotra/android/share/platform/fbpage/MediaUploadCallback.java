/*
 * Shared completion callback for a batch of unpublished photo uploads started by PhotoUploader.
 * Each response without an error adds its returned id to the shared list, and every response
 * counts down the owner's pendingCount. The response that brings the count to zero builds
 * attached_media from all the collected ids and asks the sharer to publish a post on the page
 * feed. The callback passed in must be a PhotoUploadListener, because it is cast back to read
 * page, params and sharer.
 */
package com.zalnotra.android.share.platform.fbpage;

import com.alibaba.fastjson.JSON;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.zalnotra.android.share.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MediaUploadCallback implements GraphRequest.Callback {
    final PhotoUploader owner;
    final List mediaIds;
    final PhotoUploader.UploadCallback callback;

    MediaUploadCallback(PhotoUploader owner, ArrayList mediaIds, PhotoUploadListener callback) {
        this.owner = owner;
        this.mediaIds = mediaIds;
        this.callback = callback;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // Failed uploads add no id but still count down. Example: three uploads with one error
        // take pendingCount 3, 2, 1, 0 and post with two media ids.
        if (response.getError() == null) {
            com.alibaba.fastjson.JSONObject ret = JSON.parseObject(response.getRawResponse());
            String mediaId = ret.getString("id");
            if (!ShareUtils.isEmpty(mediaId)) {
                mediaIds.add(mediaId);
            }
        }

        this.owner.pendingCount--;
        if (this.owner.pendingCount == 0) {
            // all uploads done: attach the uploaded photos to a feed post
            PhotoUploadListener listener = (PhotoUploadListener) callback;
            try {
                JSONArray attachedMedia = new JSONArray();
                for (String id : (List<String>) mediaIds) {
                    JSONObject media = new JSONObject();
                    media.put("media_fbid", id);
                    attachedMedia.put(media);
                }
                // Stored as a JSON array string such as [{"media_fbid":"123"}] in the listener's
                // params, which go with the request to the page's feed path.
                listener.params.put("attached_media", attachedMedia.toString());
                listener.sharer.publishFeed(listener.page, listener.params, listener.page.id + "/feed");
            } catch (JSONException e) {
            }
        }
    }
}
