package com.zalnotra.android.share.utils;

public class ShareRequestFactory {

    public static com.zalnotra.android.share.api.ShareRequest create(android.app.Activity p0, com.alibaba.fastjson.JSONObject p1) {
        return null;
    }
}
