/*
 * DinamicX event handler whose static trackShare reports a one-click share event through
 * ShareTracker. It reads item id, sku id and source id from positional arguments and the platform
 * type id from the top-priority share platform, then sends them with refresh fixed at 0. No event
 * is sent when there is no top platform or that platform has an empty icon link.
 */
package com.zalnotra.android.share.dinamicx;

import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.ShareApiManager;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.HashMap;

/**
 * 功能：上报一键分享平台的埋点
 */
public final class ShareTrackFunction extends com.taobao.android.dinamicx.b_2 {
    @Override
    public final void a(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // 本事件没有返回值
    }

    @Override
    public final void b(DXRuntimeContext dxRuntimeContext, DXEvent dxEvent, Object[] args) {
        try {
            ArgsLogger.logArgs(dxRuntimeContext, args);
            trackShare(args);
        } catch (Throwable ignored) {
        }
    }

    public static void trackShare(Object[] args) {
        String itemId = "";
        String skuId = "";
        String sourceId = "";
        // Platform id defaults to the UNDEFINED value, kept when the platform type is null or a
        // read before it throws.
        String platformId = String.valueOf(ShareRequest.SHARE_PLATFORM.UNDEFINED.getValue());
        try {
            itemId = String.valueOf(args[0]);
            skuId = String.valueOf(args[1]);
            sourceId = String.valueOf(args[2]);
            // 获取当前的一键分享平台
            ISharePlatform topPrioritySharePlatform = ShareApiManager.getInstance().getTopPrioritySharePlatform(100);
            // Returning here leaves trackShare itself, so no event is reported when no platform is
            // found.
            if (topPrioritySharePlatform == null) {
                return;
            }
            if (TextUtils.isEmpty(topPrioritySharePlatform.getOneClickIconLink())) {
                topPrioritySharePlatform.toString();
                return;
            }
            ShareRequest.SHARE_PLATFORM platformType = topPrioritySharePlatform.getPlatformType();
            if (platformType != null) {
                platformId = String.valueOf(platformType.getValue());
            }
        } catch (Throwable ignored) {
        }
        // Reached also after a caught exception, so a short args array still reports an event with
        // whatever ids were read before the failure.
        HashMap params = k_2.c("itemId", itemId, "skuId", skuId);
        params.put("source_id", sourceId);
        params.put("platform_id", platformId);
        params.put("refresh", "0");
        ShareTracker.trackOneClickShare(params);
    }
}
