package com.zalnotra.android.share.platform;

public interface ISharePlatform {
}
