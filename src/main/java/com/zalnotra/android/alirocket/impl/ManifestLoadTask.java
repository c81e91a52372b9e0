/*
 * Loads one country-specific page manifest into a RocketConfigImpl on a pool thread. The config
 * JSON maps country codes to manifest URLs, and the code picks the entry for the current country.
 * A copy cached in PHA preferences under the URL's host and path is used first. Only when nothing
 * is cached is the manifest downloaded, parsed into the shared config field and then cached.
 */
package com.zalnotra.android.alirocket.impl;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.util.DisplayUtils;
import android.text.TextUtils;

import com.ali.ha.fulltrace.FullTraceLogger;
import com.alibaba.fastjson.JSON;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.rocket.pha.impl.PhaPreferenceHelper;
import com.taobao.monitor.olympic.plugins.wakelock.BridgePageChecker;

import java.util.ArrayList;

import anetwork.channel.entity.BasicHeader;

/**
 * Scheduled by RocketConfigImpl.getConfigMap, which passes itself in so that run() can replace its
 * config object.
 */
final class ManifestLoadTask implements Runnable {
    final RocketConfigImpl configImpl;
    final Context context;
    final String configJson;

    ManifestLoadTask(RocketConfigImpl rocketConfigImpl, String configJson, Application application) {
        this.configImpl = rocketConfigImpl;
        this.configJson = configJson;
        this.context = application;
    }

    @Override
    public final void run() {
        try {
            String manifestUrl = JSON.parseObject(this.configJson).getString(BridgePageChecker.getCountryCode());
            if (!TextUtils.isEmpty(manifestUrl)) {
                Uri uri = Uri.parse(manifestUrl);
                String cacheKey = uri.getHost() + uri.getPath();
                FullTraceLogger.log("RocketContainerConfig", "localkey=" + cacheKey);
                if (!TextUtils.isEmpty(cacheKey)) {
                    String cachedManifest = (String) PhaPreferenceHelper.readPreference(this.context, "", cacheKey);
                    if (!TextUtils.isEmpty(cachedManifest)) {
                        this.configImpl.config = JSON.parseObject(cachedManifest);
                        // A cache hit ends the task without any network call, so a stored manifest
                        // is not refreshed by this path.
                        return;
                    }
                }
                ArrayList headers = new ArrayList();
                headers.add(new BasicHeader("user-agent", CommonUtils.getUserAgent()));
                String body = DisplayUtils.httpGet(manifestUrl, headers);
                if (!TextUtils.isEmpty(body)) {
                    // The parse runs before the write, so a body that is not valid JSON throws and
                    // is never cached.
                    this.configImpl.config = JSON.parseObject(body);
                    if (!TextUtils.isEmpty(cacheKey)) {
                        PhaPreferenceHelper.writePreference(this.context, body, cacheKey);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as invalid JSON or a failed request, leaves the previous config
            // object in place.
            e.toString();
        }
    }
}
