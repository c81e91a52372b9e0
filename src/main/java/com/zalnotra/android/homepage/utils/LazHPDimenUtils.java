package com.zalnotra.android.homepage.utils;

import android.content.Context;

/**
 * Home page sizes of the 375-wide design in pixels of this screen (scaled to its width, as
 * {@link ScreenUtils#ap2px} does).
 */
public final class LazHPDimenUtils {
    private LazHPDimenUtils() {
    }

    public static int adaptTwoDpToPx(Context context) {
        // The size scales with the screen width. For example, on a 750 px wide screen (750 / 375 =
        // 2), 2 design units come to about 4 px.
        return ScreenUtils.ap2px(context, 2.0f);
    }

    public static int adaptThreeDpToPx(Context context) {
        return ScreenUtils.ap2px(context, 3.0f);
    }

    public static int adaptFourDpToPx(Context context) {
        return ScreenUtils.ap2px(context, 4.0f);
    }

    public static int adaptSixDpToPx(Context context) {
        return ScreenUtils.ap2px(context, 6.0f);
    }

    public static int adaptNINEDpToPx(Context context) {
        return ScreenUtils.ap2px(context, 9.0f);
    }

    public static int adaptTwelveDpToPx(Context context) {
        return ScreenUtils.ap2px(context, 12.0f);
    }

    public static int adaptFifteenDpToPx(Context context) {
        return ScreenUtils.ap2px(context, 15.0f);
    }
}
