package com.zalnotra.android.compat.wvweex;

public class WxWvCompManager {
}
