/*
 * Opens a url taken from the event binding's fields after merging three optional maps into it.
 * urlParams entries are written into the url string's query before Dragon.fromUrl is called.
 * params entries go through Dragon's appendQueryParameter and bundle entries through putString,
 * and start is called last. In each map, entries with an empty key are skipped and values pass
 * through String.valueOf, so a null value is sent as "null".
 */
package com.zalnotra.android.ug.biz.impl.event;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.ug.uevent.BaseEventSubscriber;
import com.zalnotra.android.ug.uevent.UEvent;
import com.zalnotra.nav.Dragon;

import java.util.Map;
import java.util.Objects;

/**
 * 打开 url
 */
public final class OpenUrlSubscriber extends BaseEventSubscriber {

    @SuppressWarnings("unchecked")
    @Override
    protected final void handleEvent(final UEvent uEvent) {
        JSONObject fields = getComponentFields();
        if (fields == null) {
            return;
        }

        String type = (String) getValue("", "type");
        String url = (String) getValue("", "url");
        JSONObject urlParams = (JSONObject) getExprValue("urlParams");
        JSONObject params = (JSONObject) getExprValue("params");
        JSONObject bundle = (JSONObject) getExprValue("bundle");

        if (urlParams != null) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = null;
            for (Map.Entry<String, Object> item : urlParams.entrySet()) {
                if (item == null) continue;
                String key = item.getKey();
                String value = String.valueOf(item.getValue());
                if (TextUtils.isEmpty(key)) continue;
                // The builder is created lazily, so the url string is left untouched unless some
                // key is non-empty; for example, a url ending in ?x=1 with urlParams {y: 2} ends
                // in ?x=1&y=2.
                if (builder == null) {
                    builder = uri.buildUpon();
                }
                builder.appendQueryParameter(key, value);
            }
            if (builder != null) {
                url = builder.build().toString();
            }
        }

        Objects.toString(urlParams);
        Objects.toString(params);
        Objects.toString(bundle);

        // When the url field is missing, url is the empty string.
        Dragon dragon = Dragon.fromUrl(uEvent.getContext(), url);
        if (params != null) {
            for (Map.Entry<String, Object> item : params.entrySet()) {
                if (item == null) continue;
                String key = item.getKey();
                String value = String.valueOf(item.getValue());
                if (TextUtils.isEmpty(key)) continue;
                dragon.appendQueryParameter(key, value);
            }
        }
        if (bundle != null) {
            for (Map.Entry<String, Object> item : bundle.entrySet()) {
                if (item == null) continue;
                String key = item.getKey();
                String value = String.valueOf(item.getValue());
                if (TextUtils.isEmpty(key)) continue;
                dragon.putString(key, value);
            }
        }
        dragon.start();
    }
}
