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
    /***
     * 设置容器是否已销毁
     */
    public static void setIsContainerDestroy(boolean value) {
        // Delegates to RocketScreenUtil.
        RocketScreenUtil.setIsContainerDestroy(value);
    }
}
