package com.zalnotra.android.share.utils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.api.ShareRequest;

/**
 * Builds a share request from the params that web and Weex pages send (the same names the share
 * requests put in their content and extraParams): bizCode, activityId, title, subTitle, url,
 * imageUrl, panelTitle and an "extra" object. Without a url there is nothing to share: null.
 */
public class ShareRequestParser {

    public static ShareRequest parse(android.content.Context p0, JSONObject p1) {
        // The url must be non-empty. Whitespace counts as present, since isEmpty checks only
        // length.
        if (p1 == null || ShareUtils.isEmpty(p1.getString("url"))) {
            return null;
        }
        ShareRequest request = ShareRequest.build(p0).withWeb(p1.getString("url"));
        // Applied whenever the key exists. getIntValue gives 0 for a null value.
        if (p1.containsKey("bizCode")) {
            request.withBizCode(p1.getIntValue("bizCode"));
        }
        if (!ShareUtils.isEmpty(p1.getString("activityId"))) {
            request.withActivityId(p1.getString("activityId"));
        }
        if (!ShareUtils.isEmpty(p1.getString("title"))) {
            request.withTitle(p1.getString("title"));
        }
        if (!ShareUtils.isEmpty(p1.getString("subTitle"))) {
            // subTitle becomes the request's subject.
            request.withSubject(p1.getString("subTitle"));
        }
        if (!ShareUtils.isEmpty(p1.getString("imageUrl"))) {
            request.withImage(p1.getString("imageUrl"));
        }
        if (!ShareUtils.isEmpty(p1.getString("panelTitle"))) {
            request.withPanelTitle(p1.getString("panelTitle"));
        }
        JSONObject extra = p1.getJSONObject("extra");
        // Without an extra object, setExtra is not called.
        if (extra != null) {
            request.setExtra(extra);
        }
        return request;
    }
}
