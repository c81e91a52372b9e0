package com.zalnotra.android.utils;

public class DisplayUtils {

    public static int dpToPx(android.app.Activity p0, float p1) {
        return (int) (android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, (float) p1, android.content.res.Resources.getSystem().getDisplayMetrics()) + 0.5f);
    }

    public static int getScreenWidth(android.app.Activity p0) {
        return 0;
    }
}
