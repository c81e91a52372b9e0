package com.zalnotra.android.weex.utils;

import com.zalnotra.android.rocket.util.RocketScreenUtil;

/***
 * 转发到 RocketScreenUtil
 */
public class ScreenUtil {

    /***
     * 获取白屏比例
     */
    public static float getWhitePagePrecent() {
        // Delegates to RocketScreenUtil.
        return RocketScreenUtil.getWhitePagePrecent();
    }
    /**
     * Checks the page view for a white screen when the page is left and reports it (container
     * type, error page, stay time, url) through RocketScreenUtil.checkWhitePage.
     */
    public static void uploadPageStatus(android.view.View view, String type, boolean isErrorPage, String stayTime,
                                        UploadHelper.Status status, String url) {
        RocketScreenUtil.WhitePageData data = new RocketScreenUtil.WhitePageData();
        data.targetView = view;
        data.type = type;
        data.errorPage = isErrorPage;
        data.stayTime = stayTime;
        data.detectTime = status == UploadHelper.Status.LEAVE ? "0" : "1";
        data.url = url;
        RocketScreenUtil.checkWhitePage(data);
    }

    /***
     * 设置容器是否已销毁
     */
    public static void setIsContainerDestroy(boolean value) {
        // Delegates to RocketScreenUtil.
        RocketScreenUtil.setIsContainerDestroy(value);
    }
}
