package com.zalnotra.android.share.platform;

public class AbsSchemeSharePlatform {
}
