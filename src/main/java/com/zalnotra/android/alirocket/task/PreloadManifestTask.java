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

/**
 * Warms the preference cache with each manifest URL listed for the current country.
 */
final class PreloadManifestTask implements Runnable {
    final Context context;
    final String manifestJson;

    PreloadManifestTask(Application application, String str) {
        this.manifestJson = str;
        this.context = application;
    }

    @Override
    public final void run() {
        try {
            JSONArray jSONArray = JSON.parseObject(this.manifestJson).getJSONArray(BridgePageChecker.getCountryCode());
            if (jSONArray != null && jSONArray.size() > 0) {
                Iterator it = jSONArray.iterator();
                while (it.hasNext()) {
                    // Each entry is expected to be a string; other types throw and end the whole
                    // run.
                    String str = (String) it.next();
                    if (TextUtils.isEmpty(str)) {
                        // An empty entry stops the loop, so later URLs are not fetched.
                        return;
                    }
                    Uri parse = Uri.parse(str);
                    String str2 = parse.getHost() + parse.getPath();
                    // Fetches when the key is empty or nothing is cached yet; cached entries are
                    // left alone.
                    if (TextUtils.isEmpty(str2) || TextUtils.isEmpty((String) PhaPreferenceHelper.readPreference(this.context, "", str2))) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(new BasicHeader("user-agent", CommonUtils.getUserAgent()));
                        String o = DisplayUtils.httpGet(str, arrayList);
                        // Without a key the body cannot be stored, so it is dropped.
                        if (!TextUtils.isEmpty(o) && !TextUtils.isEmpty(str2)) {
                            PhaPreferenceHelper.writePreference(this.context, o, str2);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}
