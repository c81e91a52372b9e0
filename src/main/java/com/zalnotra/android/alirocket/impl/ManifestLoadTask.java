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
 * Loads the per-country manifest into the config, preferring the cached copy over the network.
 */
final class ManifestLoadTask implements Runnable {
    final RocketConfigImpl configImpl;
    final Context context;
    final String configJson;

    ManifestLoadTask(RocketConfigImpl rocketConfigImpl, String str, Application application) {
        this.configImpl = rocketConfigImpl;
        this.configJson = str;
        this.context = application;
    }

    @Override
    public final void run() {
        try {
            // The JSON maps country codes to manifest URLs; a missing country yields an empty
            // string and nothing happens.
            String string = JSON.parseObject(this.configJson).getString(BridgePageChecker.getCountryCode());
            if (!TextUtils.isEmpty(string)) {
                Uri parse = Uri.parse(string);
                // The cache key is host plus path, so query strings do not create separate
                // entries.
                String str = parse.getHost() + parse.getPath();
                FullTraceLogger.log("RocketContainerConfig", "localkey=" + str);
                if (!TextUtils.isEmpty(str)) {
                    String str2 = (String) PhaPreferenceHelper.readPreference(this.context, "", str);
                    if (!TextUtils.isEmpty(str2)) {
                        this.configImpl.config = JSON.parseObject(str2);
                        // A cached manifest wins and no request is made.
                        return;
                    }
                }
                ArrayList arrayList = new ArrayList();
                arrayList.add(new BasicHeader("user-agent", CommonUtils.getUserAgent()));
                // Fetched only when nothing is cached for this key.
                String o = DisplayUtils.httpGet(string, arrayList);
                if (!TextUtils.isEmpty(o)) {
                    RocketConfigImpl rocketConfigImpl = this.configImpl;
                    rocketConfigImpl.config = JSON.parseObject(o);
                    if (!TextUtils.isEmpty(str)) {
                        // Stores the fetched body so the next run reads it from preferences.
                        PhaPreferenceHelper.writePreference(this.context, o, str);
                    }
                }
            }
        } catch (Exception e) {
            // Parse and network failures are swallowed; config keeps its previous value.
            e.toString();
        }
    }
}
