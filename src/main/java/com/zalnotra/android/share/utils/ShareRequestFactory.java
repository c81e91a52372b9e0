package com.zalnotra.android.share.utils;

/** The Weex share module's name for ShareRequestParser.parse. */
public class ShareRequestFactory {

    /**
     * Gives the same result as ShareRequestParser.parse, including null when there is no url.
     */
    public static com.zalnotra.android.share.api.ShareRequest create(android.app.Activity p0, com.alibaba.fastjson.JSONObject p1) {
        return ShareRequestParser.parse(p0, p1);
    }
}
