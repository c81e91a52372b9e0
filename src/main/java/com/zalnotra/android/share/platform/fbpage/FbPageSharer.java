/*
 * Runs the share to a Facebook Page in this order: share() shows the panel and loads the user's
 * pages, the panel calls back through FeedPublisher, and publishToPage posts to the chosen page.
 * The request for the page list asks for each page's access_token, and publishFeed later posts
 * with that token instead of the user's. Errors from any Graph request go through notifyError to
 * the same listener, and a successful post calls onPublished.
 */
package com.zalnotra.android.share.platform.fbpage;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.platform.fbpage.pojo.FacebookPageListResponse;
import com.zalnotra.android.share.platform.fbpage.pojo.PageCreateEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shares to a Facebook Page of the logged-in user: the share's panel lists the user's pages
 * (me/accounts); the picked page gets a feed post with the share text and link, the share's web
 * images first uploaded to the page unpublished and attached to the post.
 */
public class FbPageSharer implements FeedPublisher {

    /**
     * Set by share() and read later by publishToPage, so share() must run first.
     */
    private ShareInfo shareInfo;
    private FeedPublisher.PublishListener listener;
    private IFBPagePanel panel;

    /** Reports an error of the sharer's publish to its listener. */
    public static void notifyError(java.lang.Object p0, java.lang.Exception p1) {
        // Any other object is ignored, as is a sharer that has no listener.
        if (p0 instanceof FbPageSharer) {
            FeedPublisher.PublishListener listener = ((FbPageSharer) p0).listener;
            if (listener != null) {
                listener.onPublishError(p1);
            }
        }
    }

    /**
     * The panel comes from the ShareInfo. Without a panel the listener gets an error and no
     * request to Facebook is made.
     */
    public void share(android.app.Activity p0, com.zalnotra.android.share.api.vo.ShareInfo p1, com.zalnotra.android.share.platform.fbpage.FacebookPublishListener p2) {
        this.shareInfo = p1;
        this.listener = p2;
        this.panel = p1.fbPagePanel;
        if (panel == null) {
            notifyError(this, new Exception("no Facebook page panel"));
            return;
        }
        // The panel is shown with this sharer as its publisher before the pages arrive; showPages
        // fills it when loadPages completes.
        panel.show(p0, this);
        loadPages();
    }

    /**
     * Reads me/accounts asynchronously with the current user token. When that call fails, the
     * error text goes to the listener and the panel is left unfilled.
     */
    private void loadPages() {
        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "me/accounts",
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null) {
                            notifyError(FbPageSharer.this, new Exception(String.valueOf(response.getError())));
                            return;
                        }
                        // The raw JSON is parsed with fastjson straight into
                        // FacebookPageListResponse.
                        panel.showPages(JSON.parseObject(response.getRawResponse(), FacebookPageListResponse.class));
                    }
                });
        Bundle params = new Bundle();
        // access_token is requested so that each PageData carries the token publishFeed needs to
        // post as that page.
        params.putString("fields", "access_token,category,id,name,picture");
        request.setParameters(params);
        request.executeAsync();
    }

    @Override
    public void publishToPage(FacebookPageListResponse.PageData page) {
        Map<String, String> params = new HashMap<String, String>();
        // message and link are added only when they are non-empty; a share with neither sends an
        // empty parameter map.
        if (!TextUtils.isEmpty(shareInfo.getOperationText())) {
            params.put("message", shareInfo.getOperationText());
        }
        if (!TextUtils.isEmpty(shareInfo.getUrl())) {
            params.put("link", shareInfo.getUrl());
        }
        ArrayList<String> imageUrls = new ArrayList<String>();
        if (shareInfo.getMediaList() != null) {
            for (AbsMedia media : shareInfo.getMediaList()) {
                // Only MediaImage items with a non-empty web URL are collected; other media, and
                // images that are only local, are skipped.
                if (media instanceof MediaImage && !TextUtils.isEmpty(((MediaImage) media).getImageUrl())) {
                    imageUrls.add(((MediaImage) media).getImageUrl());
                }
            }
        }
        if (imageUrls.isEmpty()) {
            // With no images the post goes straight to the page's feed edge. Otherwise the upload
            // listener carries the parameters, the page and this sharer, so the feed post can be
            // made after the upload.
            publishFeed(page, params, page.id + "/feed");
        } else {
            new PhotoUploader().uploadPhotos(page, imageUrls, new PhotoUploadListener(params, page, this));
        }
    }

    @Override
    public void createPage(PageCreateEntry entry) {
        Bundle params = new Bundle();
        params.putString("name", entry.getName());
        if (!TextUtils.isEmpty(entry.getCategoryEnum())) {
            params.putString("category_enum", entry.getCategoryEnum());
        }
        if (!TextUtils.isEmpty(entry.getAbout())) {
            params.putString("about", entry.getAbout());
        }
        if (!TextUtils.isEmpty(entry.getPicture())) {
            params.putString("picture", entry.getPicture());
        }
        if (!TextUtils.isEmpty(entry.getCoverPhotoUrl())) {
            params.putString("cover_photo", entry.getCoverPhotoUrl());
        }
        // Created as a POST to me/accounts with the user token and no graph object, so the fields
        // are sent only through the Bundle.
        GraphRequest request = GraphRequest.newPostRequest(AccessToken.getCurrentAccessToken(), "me/accounts", null,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        if (response.getError() != null) {
                            notifyError(FbPageSharer.this, new Exception(String.valueOf(response.getError())));
                            return;
                        }
                        // the new page shows up in the list
                        loadPages();
                    }
                });
        request.setParameters(params);
        request.executeAsync();
    }

    /** Posts params to the page's graph path with the page token; the end goes to the listener. */
    final void publishFeed(FacebookPageListResponse.PageData page, Map<String, String> params, String graphPath) {
        AccessToken current = AccessToken.getCurrentAccessToken();
        // The page token reuses the application and user id of the current login, so a user must
        // be logged in.
        AccessToken pageToken = new AccessToken(page.access_token, current.getApplicationId(), current.getUserId(),
                null, null, null, null, null, null, null);
        GraphRequest request = GraphRequest.newPostRequest(pageToken, graphPath, null, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    notifyError(FbPageSharer.this, new Exception(String.valueOf(response.getError())));
                } else if (listener != null) {
                    listener.onPublished();
                }
            }
        });
        Bundle bundle = new Bundle();
        // The map is copied into a Bundle because GraphRequest takes its parameters as a Bundle.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        request.setParameters(bundle);
        request.executeAsync();
    }
}
