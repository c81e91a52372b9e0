/*
 * Static helpers for the homepage: a network check, builders for the JSONObject parameters sent
 * with Mtop requests, readers that turn asset files into strings, and lookups of the homepage main
 * API, version and appId. Most methods catch their own exceptions and fall back to false, an empty
 * string or a default from LazHPMtopDefaultInfo, so callers get a value rather than an exception.
 * The three getMain* methods parse the same '#'-separated format and must change together.
 */
package com.zalnotra.android.homepage.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.taobao.windvane.embed.a_2;
import android.taobao.windvane.util.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.login.jsbridge.LoginJsUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.homepage.core.network.LazHPMtopDefaultInfo;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 基础工具
 */
public class BaseUtils {

    static {
        getPrefixTag("BaseUtils");
    }
    
    public static String getPrefixTag(String tag) {
        return a_2.a("com.laz.", tag);
    }
    
    /**
     * 检查网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context, when there is no active network, or when any Throwable
        // is raised, which is logged through LoginJsUtils.logError; otherwise the result is
        // NetworkInfo.isAvailable.
        if (context == null) return false;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            } else {
                return false;
            }
        } catch (Throwable e) {
            LoginJsUtils.logError(e, com.ali.ha.fulltrace.a_2.a("error info"), "NetworkExp");
        }

        return false;
    }
    
    /**
     * 构造出一些公共相关的字段（appId，国家，语种，平台）
     */
    public static JSONObject buildMtopReqParams(String appId) {
        // Delegates with a null context; the two-argument form reads country and language from
        // LazGlobal.application rather than from the context.
        return buildMtopReqParams(null, appId);
    }
    
    /**
     * Adds regionId, lang and platform "android" to the object returned by k_2.a for appId; the
     * three-argument overload uses different key names (regionID, language) and also adds userID
     * and isbackup, so the two shapes are not interchangeable.
     */
    public static JSONObject buildMtopReqParams(Context context, String appId) {
        JSONObject params = k_2.a("appId", appId);
        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
        params.put("regionId", i18NMgt.getENVCountry().getCode());
        params.put("lang", i18NMgt.getENVLanguage().getTag());
        params.put("platform", "android");
        return params;
    }

    public static JSONObject buildMtopReqParams(Context context, String appId, boolean isbackup) {
        JSONObject params = k_2.a("appId", appId);
        params.put("userID", getUserId());
        I18NMgt i18NMgt = I18NMgt.getInstance(LazGlobal.application);
        params.put("regionID", i18NMgt.getENVCountry().getCode());
        params.put("language", i18NMgt.getENVLanguage().getTag());
        params.put("platform", "android");
        params.put("isbackup", isbackup);
        return params;
    }
    
    public static String getUserId() {
        return LazAccountProvider.getInstance().getId();
    }
    
    /**
     * 检验assets是否存在
     */
    public static boolean isAssertExist(Context context, String fileName, String folderName) {
        // Null or empty inputs return false before the assets are touched; otherwise it needs an
        // exact, case-sensitive name inside folderName, and any exception while listing counts as
        // not found.
        if (context == null || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(folderName)) return false;
        try {
            String[] files = context.getAssets().list(folderName);
            for (String name : files) {
                if (TextUtils.equals(fileName, name)) {
                    return true;
                }
            }
        } catch (Throwable throwable) {
        }
        return false;
    }
    
    /**
     * 读取assets下的文本文件内容
     */
    public static String readAssetCache(Context context, String fileName) {
        // Reads the whole asset in a single read sized by available() and decodes it as UTF-8; a
        // null context or any Throwable yields the empty string.
        String json = "";
        try {
            if (context == null) return json;
            InputStream in = context.getAssets().open(fileName);
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            json = new String(buffer, "utf-8");
        } catch (Throwable e) {
            return json;
        }
        return json;
    }
    
    public static String getVoucherMainApi() {
        return LazHPMtopDefaultInfo.getDefaultMtopInfo("hpVoucherCollect").getApi();
    }
    
    /**
     * Joins the asset's lines without separators, so "a\nb" becomes "ab"; any Exception, including
     * one from a null context, returns "".
     */
    public static String getFromAssets(Context context, String fileName) {
        try {
            Resources res = context.getResources();
            StringBuffer stringBuffer = new StringBuffer("");
            String line;
            InputStream in = res.getAssets().open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(in);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            while ((line = bufferedReader.readLine()) != null)
                stringBuffer.append(line);
            return stringBuffer.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Expects fornat as "api#version#appId" that splits into exactly three parts, e.g.
     * "mtop.x#1.0#y" gives "mtop.x"; an empty fornat or any other part count returns the default
     * hpMain api. Because split drops trailing empty strings, "a#b#" has two parts and falls back
     * to the default.
     */
    public static String getMainApi(String fornat) {
        String api = LazHPMtopDefaultInfo.getDefaultMtopInfo("hpMain").getApi();
        if (TextUtils.isEmpty(fornat)) {
            return api;
        }

        try {
            String[] splits = fornat.split("#");
            
            if (splits != null && 3 == splits.length) {
                return splits[0];
            }
            
        } catch (Throwable throwable) {
        }

        return api;
    }

    /**
     * Same parsing as getMainApi, returning the middle part; "a##c" still has three parts and so
     * returns an empty version instead of the default.
     */
    public static String getMainApiVersion(String fornat) {
        String version = LazHPMtopDefaultInfo.getDefaultMtopInfo("hpMain").getApiVersion();
        if (TextUtils.isEmpty(fornat)) {
            return version;
        }

        try {
            String[] splits = fornat.split("#");

            if (splits != null && 3 == splits.length) {
                return splits[1];
            }

        } catch (Throwable throwable) {
        }

        return version;
    }

    /**
     * Same parsing, returning the third part, otherwise the default hpMain appId.
     */
    public static String getMainAppId(String fornat) {
        String appId = LazHPMtopDefaultInfo.getDefaultMtopInfo("hpMain").getAppId();
        if (TextUtils.isEmpty(fornat)) {
            return appId;
        }

        try {
            String[] splits = fornat.split("#");

            if (splits != null && 3 == splits.length) {
                return splits[2];
            }

        } catch (Throwable throwable) {
        }

        return appId;
    }
}
