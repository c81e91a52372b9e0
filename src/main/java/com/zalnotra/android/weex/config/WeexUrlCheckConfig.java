package com.zalnotra.android.weex.config;

public class WeexUrlCheckConfig {
}
