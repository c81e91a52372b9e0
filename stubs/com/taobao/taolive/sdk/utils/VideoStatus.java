// Stand-in for the live SDK's video state (com.taobao.taolive.sdk.utils.VideoStatus).
package com.taobao.taolive.sdk.utils;

public enum VideoStatus {
    VIDEO_NORMAL_STATUS,
    VIDEO_SMALL_STATUS,
}
