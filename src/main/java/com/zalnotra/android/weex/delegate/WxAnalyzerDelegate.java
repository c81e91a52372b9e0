package com.zalnotra.android.weex.delegate;

public class WxAnalyzerDelegate {
}
