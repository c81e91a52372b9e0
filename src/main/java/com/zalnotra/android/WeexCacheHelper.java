package com.zalnotra.android;

public class WeexCacheHelper {
}
