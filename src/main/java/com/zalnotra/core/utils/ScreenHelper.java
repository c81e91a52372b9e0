package com.zalnotra.core.utils;

public class ScreenHelper {

    public static int getHeight(android.content.Context p0) {
        return 0;
    }
}
