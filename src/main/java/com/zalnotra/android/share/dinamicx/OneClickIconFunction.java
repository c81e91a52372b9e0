/*
 * DinamicX expression function that returns the one-click icon link of the top-priority share
 * platform and stores that platform as a tag on the root view. ShareEventHandler later reads the
 * platform from that same tag, so this function must run before a share tap can do anything. It
 * returns an empty string when no platform is found or anything throws.
 */
package com.zalnotra.android.share.dinamicx;

import androidx.annotation.Nullable;

import com.zalnotra.android.share.api.ShareApiManager;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * 功能：获取一键分享的图标
 * 规则：
 * 1. 取优先级最高的平台的icon，并把该平台绑定到根视图的tag上
 * 2. 如果没有可用平台，则返回空字符串
 * 3. 如果抛出异常，则返回空字符串
 */
public final class OneClickIconFunction extends com.taobao.android.dinamicx.expression.parser.a_2 {
    @Nullable
    @Override
    public final Object c(Object[] args, DXRuntimeContext dxRuntimeContext) {
        try {
            ArgsLogger.logArgs(dxRuntimeContext, args);
            String result = "";
            ISharePlatform topPrioritySharePlatform = ShareApiManager.getInstance().getTopPrioritySharePlatform(100);
            if (topPrioritySharePlatform != null) {
                result = topPrioritySharePlatform.getOneClickIconLink();
                // This tag binding is the only link between icon display and sharing; without it
                // ShareEventHandler finds no platform and returns.
                dxRuntimeContext.getRootView().setTag(R.id.share_dx_tag_one_click_share_platform, topPrioritySharePlatform);
            }
            return result;
        } catch (Throwable ignored) {
        }
        return "";
    }
}
