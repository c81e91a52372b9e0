package com.zalnotra.android.component.utils;

public class ColorUtils {
}
