/*
 * Turns a share request's long link into a short link through a POST remote call, then writes the
 * server's reply back into the request's ShareInfo. process stores the request and listener, and
 * starts the call only when the ShareInfo already has a web URL; otherwise it reports TRUE at
 * once. The instance is its own remote listener, so onResultSuccess and onResultError read the
 * fields set by process, which must run first. On success the response is stored on the request,
 * and refreshShareInfo updates the share id, short link, texts, action, image and media type
 * before the listener hears the result.
 */
package com.zalnotra.android.share.core.task;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.Action;
import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.api.vo.ShareInfoResponse;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.request.BuildShareRequest;
import com.zalnotra.android.share.utils.ShareUtils;

import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class BuildShareProcessor extends LazAbsRemoteListener implements ShareProcessor<ShareRequest,
        Boolean> {
    public static final int BUILD_TASK_ID = 1;
    private ISharePlatform platform;
    private ProcessorListener processorListener;
    /**
     * Long link sent as the request content; it is filled from the ShareInfo URL when empty and
     * then kept for later calls on the same instance.
     */
    private String longLink;
    private ShareRequest shareRequest;

    public BuildShareProcessor(ISharePlatform platform) {
        this.platform = platform;
    }

    @Override
    public int getTaskId() {
        return BUILD_TASK_ID;
    }

    @Override
    public boolean isBlock() {
        return true;
    }

    /**
     * 通过长连接构建出短链接
     */
    public void buildShotLink(ShareRequest shareRequest, LazAbsRemoteListener listener) {
        // The request body holds activityId, bizCode, content (the long link), an optional
        // targetUserId, the channel and extraParams as a JSON string; the result arrives through
        // listener, not a return value.
        LazMtopRequest request = new BuildShareRequest();
        JSONObject contentObject = new JSONObject();
        contentObject.put("activityId", shareRequest.getActivityId());
        contentObject.put("bizCode", shareRequest.getBizCode());
        // if longLink invalid,link get from ShareInfo
        if (ShareUtils.isEmpty(longLink)) {
            // Once set, later calls on this instance reuse this value instead of reading the URL
            // again.
            longLink = shareRequest.getShareInfo().getUrl();
        }
        contentObject.put("content", longLink);
        ShareInfo shareInfo = shareRequest.getShareInfo();
        // Zero means no target user, so the key is left out of the body.
        if (shareInfo != null && shareInfo.targetUserId != 0) {
            contentObject.put("targetUserId", shareInfo.targetUserId);
        }
        // Channel follows the platform given to the constructor or to the last changePlatform
        // call.
        contentObject.put("channel", platform.getPlatformType().getValue());
        JSONObject extraParams = new JSONObject();
        // Any exception while filling extraParams, such as a null media type, is swallowed, and
        // the keys put before it are still sent.
        try {
            extraParams.put("shareType", shareRequest.getShareInfo().getMediaType().getValue());
            extraParams.put("title", shareRequest.getShareInfo().getTitle());
            extraParams.put("subTitle", shareRequest.getShareInfo().getSubject());

            MediaImage image = shareRequest.getShareInfo().getImage();
            if (image != null) {
                extraParams.put("imageUrl", image.getImageUrl());
            }
            Map<String, Object> extra = shareRequest.getShareInfo().getExtra();
            if (extra != null) {
                Set<String> keys = extra.keySet();
                for (String key : keys) {
                    Object obj = extra.get(key);
                    // Non-string extra values are serialized, so a map value {"a":1} is sent as
                    // the text {"a":1}; strings go as-is and null values are put as null. Extra
                    // keys come after title, subTitle and imageUrl, so an extra entry with one of
                    // those names replaces it.
                    if (obj != null && !(obj instanceof String)) {
                        obj = JSON.toJSONString(obj);
                    }
                    extraParams.put(key, obj);
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // extraParams travels as one JSON string inside the body, not as a nested object.
        contentObject.put("extraParams", extraParams.toJSONString());
        request.setRequestParams(contentObject);
        request.httpMethod = MethodEnum.POST;
        // The call is asynchronous; the outcome comes back to listener's onResultSuccess or
        // onResultError.
        new LazMtopClient(request, listener).start();
    }


    /**
     * Replaces the platform whose type is sent as channel on the next buildShotLink call.
     */
    public void changePlatform(ISharePlatform inPlatform) {
        this.platform = inPlatform;
    }

    @Override
    public void onResultError(MtopResponse response, String method) {
        a_2.x("SHARE_SHORT_LINK", "onResultError: " + response + " s: " + method);
        // Any remote error reports FALSE to the listener.
        if (processorListener != null) {
            processorListener.onProcessFinished(this, Boolean.FALSE);
        }
    }

    @Override
    public void onResultSuccess(JSONObject data) {
        a_2.x("SHARE_SHORT_LINK", "onResultSuccess: " + data);
        boolean isSuccess = false;
        if (data != null) {
            try {
                ShareInfoResponse response = data.toJavaObject(ShareInfoResponse.class);
                // shareRequest is the one stored by process, so this callback depends on process
                // having run first.
                ShareInfo inData = shareRequest.getShareInfo();
                if (inData != null && response != null) {
                    shareRequest.setShareInfoResponse(response);
                    // The response is stored on the request before refreshShareInfo edits the
                    // ShareInfo, and the listener is told only after both.
                    refreshShareInfo(inData, response);
                    if (processorListener != null) {
                        processorListener.onProcessFinished(this, Boolean.TRUE);
                    }
                    return;
                }
                // Reached when the ShareInfo or the mapped response is null: nothing is stored,
                // yet TRUE is reported below; a mapping exception skips this line and FALSE is
                // reported instead.
                isSuccess = true;
            } catch (Exception e) {
                // ignore
            }
        }
        if (processorListener != null) {
            processorListener.onProcessFinished(this, isSuccess);
        }
    }

    /**
     * 刷新短链接
     */
    private void refreshShareInfo(ShareInfo shareInfo, ShareInfoResponse response) {
        // Each server field is applied only when non-empty, so missing fields keep the values
        // already on the ShareInfo; an IllegalArgumentException from any step silently stops the
        // remaining updates.
        try {
            // share id
            shareInfo.setShareId(response.getShareId());

            // 短链接
            if (!ShareUtils.isEmpty(response.getShortLink())) {
                // When a web media exists its URL is replaced in place; otherwise the short link
                // is passed to withWeb on the request.
                if (shareInfo.web != null) {
                    shareInfo.web.mUrl = response.getShortLink();
                } else {
                    shareRequest.withWeb(response.getShortLink());
                }
            }

            // 标题、子标题 、分享类型

            if (!ShareUtils.isEmpty(response.getExtraParams())) {
                // extraParams arrives as a JSON string; a null parse result ends the refresh with
                // only the share id and short link applied.
                JSONObject obj = JSON.parseObject(response.getExtraParams());
                if (obj == null) {
                    return;
                }
                String title = obj.getString("title");
                if (!ShareUtils.isEmpty(title)) {
                    shareInfo.setTitle(title);
                }

                String subTitle = obj.getString("subTitle");
                if (!ShareUtils.isEmpty(subTitle)) {
                    shareInfo.setSubject(subTitle);
                }

                String operationText = obj.getString("operationText");
                if (!ShareUtils.isEmpty(operationText)) {
                    shareInfo.setOperationText(operationText);
                }

                JSONObject actionObject = obj.getJSONObject("action");
                // A malformed action is ignored on its own, so the image and media type below are
                // still applied.
                try {
                    if (actionObject != null) {
                        shareInfo.setAction(JSON.parseObject(actionObject.toJSONString(), Action.class));
                    }
                } catch (Exception e) {
                    //ignore
                }

                try {
                    // 图片
                    String imageUrl = obj.getString("imageUrl");
                    if (!ShareUtils.isEmpty(imageUrl)) {
                        MediaImage image = shareInfo.image;
                        // A new MediaImage is made only when the URL differs; an old image with
                        // URL x and a server URL y gives a new image that keeps the old download
                        // dir and snapshot view, while an equal URL leaves the old image
                        // untouched.
                        if (image == null || !ShareUtils.isEqual(imageUrl, image.getImageUrl())) {
                            MediaImage newImage = new MediaImage(imageUrl);
                            if (image != null) {
                                newImage.setDownloadDir(image.getDownloadDir());
                                newImage.setSnapshotView(image.getSnapshotView());
                            }
                            shareInfo.image = newImage;
                        }
                    }

                    // 媒体类型
                    int shareType = obj.getIntValue("shareType");
                    // getIntValue yields 0 when the key is missing, and 0 leaves the media type
                    // unchanged; a value for which getTypeOfValue returns null leaves it unchanged
                    // too.
                    if (shareType != 0) {
                        AbsMedia.SHARE_MEDIA_TYPE type = AbsMedia.SHARE_MEDIA_TYPE.getTypeOfValue(shareType);
                        if (type != null) {
                            shareInfo.mediaType = type;
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // ignore
                }
            }
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void process(ShareRequest data, ProcessorListener<Boolean> listener) {
        // Stored before the call starts because the remote callbacks read these fields.
        shareRequest = data;
        processorListener = listener;
        // Only a web media with a non-empty URL triggers the remote call; every other case
        // finishes at once with TRUE, or does nothing when the listener is null.
        if (data.getShareInfo() != null && data.getShareInfo().web != null &&
                !ShareUtils.isEmpty(data.getShareInfo().web.mUrl)) {
            buildShotLink(data, this);
        } else if (listener != null) {
            listener.onProcessFinished(this, Boolean.TRUE);
        }
    }
}
