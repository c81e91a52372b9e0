package com.zalnotra.android.component.utils;

public class ClickUtils {

    public static boolean isRapidClick() {
        return false;
    }
}
