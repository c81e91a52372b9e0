package com.zalnotra.android.weex.utils;

public class ScreenUtils2 {
}
