package com.zalnotra.android.poplayer.view.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values a pop's page binds to native ("bindValueToNative") and reads back
 * ("readValueFromNative"), kept per page (the attached activity's key) and pop uuid until the
 * page is cleaned. A bound value is a JSON object whose entries are merged into what the pop has
 * bound before; reads take one entry by key.
 */
public final class PopBindInfoManager {

    /**
     * Page key, then pop uuid, then the merged bound JSON. Both map levels are concurrent.
     */
    private final Map<String, Map<String, JSONObject>> infos = new ConcurrentHashMap<>();

    private PopBindInfoManager() {
    }

    private static final class InstanceHolder {
        private static final PopBindInfoManager INSTANCE = new PopBindInfoManager();
    }

    public static PopBindInfoManager instance() {
        return InstanceHolder.INSTANCE;
    }

    /** False when the page, uuid or value is missing or the value is not a JSON object. */
    public boolean putInfo(String pageName, String uuid, String value) {
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(value)) {
            return false;
        }
        JSONObject values;
        try {
            // Text that is not a JSON object fails here or yields null, and is rejected with
            // false.
            values = JSON.parseObject(value);
        } catch (Throwable t) {
            return false;
        }
        if (values == null) {
            return false;
        }
        // The page's map is created on its first bind.
        Map<String, JSONObject> page = infos.get(pageName);
        if (page == null) {
            page = new ConcurrentHashMap<>();
            infos.put(pageName, page);
        }
        JSONObject bound = page.get(uuid);
        if (bound == null) {
            // The first bind stores the parsed object itself; later binds merge into it.
            page.put(uuid, values);
        } else {
            // Later keys overwrite earlier ones. Binding {"a":1} and then {"a":2,"b":3} leaves
            // {"a":2,"b":3}.
            bound.putAll(values);
        }
        return true;
    }

    /** The bound value of the key as text, "" when nothing is bound under it. */
    public String getInfo(String pageName, String uuid, String key) {
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(key)) {
            return "";
        }
        Map<String, JSONObject> page = infos.get(pageName);
        JSONObject bound = page == null ? null : page.get(uuid);
        // A non-string value comes back as its text form, e.g. 1 as "1".
        String value = bound == null ? null : bound.getString(key);
        return value == null ? "" : value;
    }

    /**
     * Drops the values of every pop on the page. An empty name does nothing.
     */
    public void cleanInfo(String pageName) {
        if (!TextUtils.isEmpty(pageName)) {
            infos.remove(pageName);
        }
    }
}
