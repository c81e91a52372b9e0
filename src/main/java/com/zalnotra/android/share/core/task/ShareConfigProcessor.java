/*
 * Fetches share panel configuration from the server with a POST remote call built from the share
 * request, and keeps the parsed PanelConfigBean for getShareConfigBean. process sends activityId,
 * bizCode, the share URL as content, and an extraParams JSON string that also lists the installed
 * platform ids; the instance is its own remote listener. A parsed success reports TRUE, while a
 * remote error, a null payload or a mapping exception reports FALSE. isBlock returns false here,
 * whereas the build and image processors return true.
 */
package com.zalnotra.android.share.core.task;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.compat.network.LazMtopClient;
import com.zalnotra.android.compat.network.LazMtopRequest;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.api.vo.PanelConfigBean;
import com.zalnotra.android.share.request.ShareConfigRequest;

import java.util.Map;
import java.util.Set;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class ShareConfigProcessor extends LazAbsRemoteListener implements ShareProcessor<ShareRequest,
        Boolean> {
    public static final int SHARE_CONFIG_TASK_ID = 3;
    private ProcessorListener processorListener;
    /**
     * Null until a successful response has been mapped, and keeps the last mapped value after
     * later failures.
     */
    private PanelConfigBean shareConfigBean;

    public PanelConfigBean getShareConfigBean() {
        return shareConfigBean;
    }

    @Override
    public int getTaskId() {
        return SHARE_CONFIG_TASK_ID;
    }

    @Override
    public boolean isBlock() {
        return false;
    }

    @Override
    public void onResultError(MtopResponse response, String method) {
        a_2.x("SHARE_CONFIG_INFO", "onResultError: " + response + " s: " + method);
        if (processorListener != null) {
            processorListener.onProcessFinished(this, Boolean.FALSE);
        }
    }

    @Override
    public void onResultSuccess(JSONObject data) {
        a_2.x("SHARE_CONFIG_INFO", "onResultSuccess: " + data);
        if (data != null) {
            try {
                // A mapping exception skips the TRUE report and falls through to FALSE below.
                shareConfigBean = data.toJavaObject(PanelConfigBean.class);
                if (processorListener != null) {
                    processorListener.onProcessFinished(this, Boolean.TRUE);
                }
                return;
            } catch (Exception e) {
                // ignore
            }
        }
        if (processorListener != null) {
            processorListener.onProcessFinished(this, Boolean.FALSE);
        }
    }

    @Override
    public void process(ShareRequest data, ProcessorListener<Boolean> listener) {
        // Set before the call starts because the remote callbacks read it.
        processorListener = listener;
        LazMtopRequest request = new ShareConfigRequest();
        JSONObject contentObject = new JSONObject();
        contentObject.put("activityId", data.getActivityId());
        contentObject.put("bizCode", data.getBizCode());
        // This line is outside the try block, so getShareInfo() must be non-null or process throws
        // before any request is sent.
        contentObject.put("content", data.getShareInfo().getUrl());
        JSONObject extraParams = new JSONObject();
        // Failures while filling extraParams are swallowed and the keys put so far are still sent;
        // installedChannels comes last, so it is left out if any earlier step throws.
        try {
            extraParams.put("shareType", data.getShareInfo().getMediaType().getValue());
            extraParams.put("title", data.getShareInfo().getTitle());
            extraParams.put("subTitle", data.getShareInfo().getSubject());

            MediaImage image = data.getShareInfo().getImage();
            if (image != null) {
                extraParams.put("imageUrl", image.getImageUrl());
            }
            Map<String, Object> extra = data.getShareInfo().getExtra();
            if (extra != null) {
                Set<String> keys = extra.keySet();
                for (String key : keys) {
                    Object obj = extra.get(key);
                    if (obj != null && !(obj instanceof String)) {
                        obj = JSON.toJSONString(obj);
                    }
                    // Non-string extra values become JSON text, and extra keys can replace the
                    // title, subTitle or imageUrl put above.
                    extraParams.put(key, obj);
                }
            }
            extraParams.put("installedChannels", data.getInstalledPlatformIds());
        } catch (Exception e) {
            // ignore
        }
        // extraParams is sent as one JSON string inside the body.
        contentObject.put("extraParams", extraParams.toJSONString());
        request.setRequestParams(contentObject);
        request.httpMethod = MethodEnum.POST;
        new LazMtopClient(request, this).start();
    }
}
