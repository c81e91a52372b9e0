/*
 * Warms the preferences cache with the manifests listed for the current country, on a pool thread.
 * For each URL the cache key is built from host and path, the same way ManifestLoadTask builds it.
 * A URL is downloaded only when nothing is stored under its key yet, and a non-empty body is
 * stored. ManifestLoadTask can then later serve these entries from cache without a network call.
 */
package com.zalnotra.android.alirocket.task;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.util.DisplayUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.rocket.pha.impl.PhaPreferenceHelper;
import com.taobao.monitor.olympic.plugins.wakelock.BridgePageChecker;

import java.util.ArrayList;
import java.util.Iterator;

import anetwork.channel.entity.BasicHeader;

final class PreloadManifestTask implements Runnable {
    final Context context;
    final String manifestJson;

    PreloadManifestTask(Application application, String manifestJson) {
        this.manifestJson = manifestJson;
        this.context = application;
    }

    @Override
    public final void run() {
        try {
            // Expects an object that maps country codes to arrays of URL strings. A country with
            // no array leaves urls null, and nothing is done.
            JSONArray urls = JSON.parseObject(this.manifestJson).getJSONArray(BridgePageChecker.getCountryCode());
            if (urls != null && urls.size() > 0) {
                Iterator it = urls.iterator();
                while (it.hasNext()) {
                    // An entry that is not a string throws here. The catch then ends the whole
                    // task, and later URLs are skipped.
                    String url = (String) it.next();
                    if (TextUtils.isEmpty(url)) {
                        // An empty entry ends the loop rather than skipping ahead, so URLs after
                        // it are not loaded.
                        return;
                    }
                    Uri uri = Uri.parse(url);
                    String cacheKey = uri.getHost() + uri.getPath();
                    // Already cached URLs are skipped. A URL whose key is empty is still fetched
                    // but is never stored.
                    if (TextUtils.isEmpty(cacheKey) || TextUtils.isEmpty((String) PhaPreferenceHelper.readPreference(this.context, "", cacheKey))) {
                        ArrayList headers = new ArrayList();
                        headers.add(new BasicHeader("user-agent", CommonUtils.getUserAgent()));
                        String body = DisplayUtils.httpGet(url, headers);
                        if (!TextUtils.isEmpty(body) && !TextUtils.isEmpty(cacheKey)) {
                            PhaPreferenceHelper.writePreference(this.context, body, cacheKey);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failed download or a parse error stops the remaining URLs as well.
            e.toString();
        }
    }
}
