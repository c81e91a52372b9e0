package com.zalnotra.android.weex.listener;

public class WeexComponentObserver {
}
