package com.zalnotra.android.share.utils;

public class ShareRequestParser {

    public static com.zalnotra.android.share.api.ShareRequest parse(android.content.Context p0, com.alibaba.fastjson.JSONObject p1) {
        return null;
    }
}
