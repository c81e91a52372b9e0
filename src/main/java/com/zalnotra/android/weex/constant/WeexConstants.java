package com.zalnotra.android.weex.constant;

public class WeexConstants {
}
