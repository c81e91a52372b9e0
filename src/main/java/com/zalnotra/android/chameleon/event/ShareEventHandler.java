/*
 * Builds and launches a share request from up to four JSON arguments: share content, activity
 * banner data, share panel settings and free-form extras. b copies fields from each argument that
 * is a JSONObject into one ShareRequest from ShareRequest.build. It skips arguments that are
 * missing or of another type, then calls share(). The panel argument also supplies three toast
 * texts, handed to a ShareCallbackListener set as the share listener. Any exception while building
 * or sharing goes to DisplayTypeMonitor.commitHandleEventException.
 */
package com.zalnotra.android.chameleon.event;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.LoginUtils;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.zalnotra.android.design.toast.ToastBuilder;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.ShareRequest.SHARE_PLATFORM;
import com.zalnotra.android.share.api.media.AbsMedia;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;

/**
 * Keeps no state; every request is built from the arguments of a single call to b.
 */
public final class ShareEventHandler extends com.taobao.android.dinamicx.b_2 {

    @Override
    public final void a(Object[] objArr, DXRuntimeContext dXRuntimeContext) {}

    @Override
    public final void b(DXRuntimeContext dXRuntimeContext, DXEvent dXEvent, Object[] objArr) {
        JSONObject extraParams = null;
        // args: share content, activity banner data, panel config, optional extras
        if (objArr.length >= 3) {
            try {
                // The instanceof checks turn null or non-JSONObject arguments into null, so that
                // section is skipped rather than throwing.
                JSONObject shareParams = objArr[0] instanceof JSONObject ? (JSONObject) objArr[0] : null;
                JSONObject activityParams = objArr[1] instanceof JSONObject ? (JSONObject) objArr[1] : null;
                JSONObject panelParams = objArr[2] instanceof JSONObject ? (JSONObject) objArr[2] : null;
                if (objArr.length > 3 && (objArr[3] instanceof JSONObject)) {
                    extraParams = (JSONObject) objArr[3];
                }
                Context context = dXRuntimeContext.getContext();
                ShareRequest build = ShareRequest.build(context);
                if (shareParams != null) {
                    int bizCode;
                    try {
                        Object sourceId = shareParams.get("sourceId");
                        // castToInt accepts numbers and numeric strings such as "12" -> 12. A
                        // value like "abc" throws and falls back to 0, as does a missing key.
                        bizCode = sourceId != null ? com.alibaba.fastjson.util.TypeUtils.castToInt(sourceId) : 0;
                    } catch (Exception unused) {
                        bizCode = 0;
                    }
                    build.withBizCode(bizCode);

                    int outputType;
                    try {
                        Object obj = shareParams.get("outputType");
                        outputType = obj != null ? com.alibaba.fastjson.util.TypeUtils.castToInt(obj) : 0;
                    } catch (Exception unused2) {
                        outputType = 0;
                    }
                    // When the value maps to no media type, the request keeps whatever media type
                    // it already had.
                    AbsMedia.SHARE_MEDIA_TYPE typeOfValue = AbsMedia.SHARE_MEDIA_TYPE.getTypeOfValue(outputType);
                    if (typeOfValue != null) {
                        build.withMediaType(typeOfValue);
                    }
                    // Missing content fields become empty strings, while the panel titles below
                    // default to null.
                    build.withActivityId(LoginUtils.getSafeString("activityId", "", shareParams));
                    build.withTitle(LoginUtils.getSafeString("titleText", "", shareParams));
                    build.withSubject(LoginUtils.getSafeString("descText", "", shareParams));
                    build.withWeb(LoginUtils.getSafeString("linkUrl", "", shareParams));
                    build.withImage(LoginUtils.getSafeString("imageUrl", "", shareParams));
                    build.withWebThumbsUrl(LoginUtils.getSafeString("webThumbnailUrl", "", shareParams));
                    build.setBizData(LoginUtils.getSafeString("bizData", "", shareParams));
                }
                if (activityParams != null) {
                    // A banner is added only when activityParams holds a "shareActivityData"
                    // object.
                    JSONObject bannerData = LoginUtils.getSafeJSONObject(activityParams, "shareActivityData");
                    if (bannerData != null) {
                        ShareBannerInfo shareBannerInfo = new ShareBannerInfo();
                        shareBannerInfo.activityId = LoginUtils.getSafeString("activityId", "", bannerData);
                        shareBannerInfo.activityName = LoginUtils.getSafeString("activityName", "", bannerData);
                        shareBannerInfo.actionUrl = LoginUtils.getSafeString("actionUrl", "", bannerData);
                        shareBannerInfo.backImg = LoginUtils.getSafeString("backImg", "", bannerData);
                        build.withBannerInfo(shareBannerInfo);
                    }
                }
                if (panelParams != null) {
                    build.withPanelTitle(LoginUtils.getSafeString("sharePanelTitle", null, panelParams));
                    build.withPanelSubTitle(LoginUtils.getSafeString("sharePanelSubtitle", null, panelParams));

                    JSONArray platformIds = LoginUtils.getSafeJSONArray(panelParams, "openPlatformIds");
                    // Blank ids and ids SHARE_PLATFORM.of cannot map are dropped. If none survive,
                    // for example ["", "unknown"], no platform list is set at all.
                    if (platformIds != null && platformIds.size() > 0) {
                        int size = platformIds.size();
                        ArrayList platforms = new ArrayList();
                        for (int i = 0; i < size; i++) {
                            String platformId = platformIds.getString(i);
                            if (!TextUtils.isEmpty(platformId)) {
                                SHARE_PLATFORM platform = SHARE_PLATFORM.of(platformId);
                                if (platform != null) {
                                    platforms.add(platform);
                                }
                            }
                        }
                        if (platforms.size() > 0) {
                            build.withPlatformList((SHARE_PLATFORM[]) platforms.toArray(new SHARE_PLATFORM[platforms.size()]));
                        }
                    }

                    // Filtered the same way as openPlatformIds; an empty result leaves the
                    // excluded list unset.
                    JSONArray excludedIds = LoginUtils.getSafeJSONArray(panelParams, "excludedPlatformIds");
                    if (excludedIds != null && excludedIds.size() > 0) {
                        int excludedSize = excludedIds.size();
                        ArrayList excludedPlatforms = new ArrayList();
                        for (int i2 = 0; i2 < excludedSize; i2++) {
                            String platformId = excludedIds.getString(i2);
                            if (!TextUtils.isEmpty(platformId)) {
                                SHARE_PLATFORM platform = SHARE_PLATFORM.of(platformId);
                                if (platform != null) {
                                    excludedPlatforms.add(platform);
                                }
                            }
                        }
                        if (excludedPlatforms.size() > 0) {
                            build.withExcludedPlatformList((SHARE_PLATFORM[]) excludedPlatforms.toArray(new SHARE_PLATFORM[excludedPlatforms.size()]));
                        }
                    }

                    // Missing toast texts default to "", and the listener is set only when panel
                    // settings are present.
                    String successToast = LoginUtils.getSafeString("successToast", "", panelParams);
                    String cancelToast = LoginUtils.getSafeString("cancelToast", "", panelParams);
                    String failureToast = LoginUtils.getSafeString("failureToast", "", panelParams);
                    build.setShareListener(new ShareCallbackListener(this, context, successToast, cancelToast, failureToast));
                }
                // Extras are copied last, one addExtra call per key, with values passed through
                // unconverted.
                if (extraParams != null && extraParams.size() > 0) {
                    for (String key : extraParams.keySet()) {
                        build.addExtra(key, extraParams.get(key));
                    }
                }
                // Runs even when all three main arguments were absent or of another type, sharing
                // a request with only build-time defaults.
                build.share();
            } catch (Exception e) {
                DisplayTypeMonitor.commitHandleEventException("DXLazShareEventHandler", e.toString());
            }
        }
    }

    /**
     * Shows a short toast (duration 0) with icon type i, only when context is an Activity and the
     * message is non-empty; otherwise it does nothing.
     */
    static void showToast(ShareEventHandler shareEventHandler, Context context, String message, int i) {
        shareEventHandler.getClass();
        if ((context instanceof Activity) && !TextUtils.isEmpty(message)) {
            Activity activity = (Activity) context;
            ToastBuilder toastBuilder = new ToastBuilder();
            toastBuilder.setDuration(0);
            toastBuilder.setMessage(message);
            toastBuilder.setIconType(i);
            toastBuilder.build(activity).show(null);
        }
    }
}
