/*
 * Looks up a "pkgrefer" value by handing the file at the app's sourceDir path to
 * CacheUtils2.readFileText, parsing the returned string as a flat JSON object and copying every
 * key with its string value into a map. It returns that entry, or null.
 */
package com.zalnotra.android.cpx.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.taobao.windvane.cache.CacheUtils2;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApkReferReader {

    public static @Nullable String readPkgRefer(@NonNull Context context) {
        String sourcePath = null;
        // Any failure while fetching the application info leaves sourcePath null, which skips the
        // read and yields null.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                sourcePath = applicationInfo.sourceDir;
            }
        } catch (Throwable e){}

        Map<String, String> extraKVPairs = null;

        if (!TextUtils.isEmpty(sourcePath)) {
            File file = new File(sourcePath);
            try {
                String content = CacheUtils2.readFileText(file);
                if (content != null) {

                    JSONObject json = new JSONObject(content);

                    Iterator<?> iter = json.keys();

                    extraKVPairs = new HashMap<>();

                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        // getString stores non-string values such as numbers in their text form.
                        extraKVPairs.put(key, json.getString(key));
                    }
                }
            } catch (JSONException e) {
                // Malformed content drops any pairs already collected, so the method returns null
                // rather than a partial result.
                extraKVPairs = null;
            }
        }

        String result = null;

        if (extraKVPairs != null) {
            result = extraKVPairs.get("pkgrefer");
        }

        return result;
    }

}
