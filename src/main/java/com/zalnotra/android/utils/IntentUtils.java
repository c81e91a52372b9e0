/*
 * Intent and URL helpers. Two methods read the same multi-process preference file
 * lzd_anr_broadcast and its lzd_aopt int. Each tests one bit and keeps the result in its own
 * static Boolean, so the file is not read again once a result is cached. The other methods resolve
 * activities, split query strings and URL-encode or decode with UTF-8.
 */
package com.zalnotra.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalnotra.nav.Dragon;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public final class IntentUtils {
    /**
     * 是否限定所有的Intent(包括隐式Intent)所要跳转组件的包名
     */
    private static Boolean packageScopeCache;
    public static void setPackageIfNeeded(final Context context, final Intent intent) {
        // 仅在 API 33 以上生效
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            return ;
        }

        if (context == null) {
            return ;
        }

        boolean enable = false;
        // 结果缓存起来
        if (packageScopeCache != null) {
            enable = packageScopeCache;
        } else {
            try {
                final SharedPreferences sp = context.getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS);
                final int opt = sp.getInt("lzd_aopt", 0);
                // Bit 12 clear means pinning is on: lzd_aopt 0 enables it, while 4096 (1 << 12)
                // disables it.
                final boolean include = (opt & (1 << 12)) == 0;
                packageScopeCache =  include;
                enable =  include;
            } catch (Throwable ignored) {
            }
        }

        // An intent that already names a package is left alone; the intent itself must not be
        // null.
        if (enable && TextUtils.isEmpty(intent.getPackage())) {
            intent.setPackage(context.getPackageName());
        }
    }

    /**
     * lzd_aopt 第15位未置位时返回 true，结果缓存
     */
    private static Boolean broadcastFlagCache;
    public static boolean isBroadcastEnabled(final Context context) {
        if (broadcastFlagCache == null) {
            try {
                broadcastFlagCache = (context.getSharedPreferences("lzd_anr_broadcast", Context.MODE_MULTI_PROCESS).getInt("lzd_aopt", 0) & (1 << 15)) == 0;
            } catch (Throwable ignored) {
                // Unlike setPackageIfNeeded, a failed read is cached as false for the rest of the
                // process.
                broadcastFlagCache = false;
            }
        }
        return broadcastFlagCache;
    }

    /**
     * 判断是否能找到可以跳转的页面
     */
    public static boolean canResolveActivity(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, the same filter
        // an implicit startActivity applies.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean result = resolveInfo != null;
        if (result) {
            Dragon.log(Log.INFO, String.format("page name (%s)", resolveInfo.activityInfo.name));
        }
        return result;
    }

    public static HashMap parseQueryParams(final String url) {
        HashMap queryParams = new HashMap();
        if (TextUtils.isEmpty(url)) {
            return queryParams;
        }
        Uri uri = Uri.parse(url);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        for (String key : queryParameterNames) {
            String value = uri.getQueryParameter(key);
            queryParams.put(key, value);
        }
        return queryParams;
    }


    public static String urlDecode(String str) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            // Treats + as a space: a%20b+c decodes to a b c.
            return URLDecoder.decode(str, "UTF-8");
        }
    }

    public static String urlEncode(String str) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            return URLEncoder.encode(str, "UTF-8");
        }
    }
}
