/*
 * Holds one loading entry and turns it into the single-entry map that is published as mutable
 * data, keyed by the loading tag with a JSON object of id and description as the value.
 */
package com.zalnotra.android.chameleon.loading;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class LoadingInfo {
    static final String DEFAULT_LOADING = "default_loading";
    private static final String LOADING_DESC = "computing...";
    private static final String KEY_LOADING_ID = "loadingId";
    private static final String KEY_LOADING_DESC = "loadingDesc";

    public String loadingId;
    public String loadingTag;
    public String loadingDesc;

    /**
     * A null or empty id becomes the empty string. TextUtils.isEmpty(null) is true, so the tag is
     * always DEFAULT_LOADING, and the description constant is non-empty, so loadingDesc is always
     * LOADING_DESC.
     */
    public LoadingInfo(String id) {
        if (TextUtils.isEmpty(id)) {
            loadingId = "";
        } else{
            loadingId = id;
        }
        if (TextUtils.isEmpty(null)) {
            loadingTag = DEFAULT_LOADING;
        }
        if (TextUtils.isEmpty(LOADING_DESC)) {
            loadingDesc = "";
        } else {
            loadingDesc = LOADING_DESC;
        }
    }

    /**
     * Example: id "a" gives {default_loading: {loadingId: "a", loadingDesc: LOADING_DESC}}.
     */
    public final HashMap toMap() {
        HashMap<String, Object> map = new HashMap<>(1);
        JSONObject loadingJson = new JSONObject();
        loadingJson.put(KEY_LOADING_ID, loadingId);
        loadingJson.put(KEY_LOADING_DESC, loadingDesc);
        map.put(loadingTag, loadingJson);
        return map;
    }
}
