/*
 * Opens a third-party app from a web link whose text contains a scheme from a static whitelist,
 * which is loaded from a JSON array of scheme and package pairs. openThirdApp walks that list in
 * order, and the first usable entry decides the outcome: it either launches the app or sends the
 * user to the store page through openInPlayStore, and in both cases returns true. The store page
 * opens only for packages that a separately set JSON object maps to true. Load, launch and store
 * failures are each reported as custom hits under the event name web_open_app.
 */
package com.zalnotra.android.rocket.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.trade.core.dinamic.event.tradeupdate.EventLogUtils;
import com.zalnotra.android.common.LazGlobal;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class RocketAppOpenUtils {


    /**
     * While this is empty, getGoogleWhiteList returns null, so openInPlayStore never opens the
     * store.
     */
    private String googleWhiteListJson = "";

    /**
     * The holder class is initialized on the first getInstance call, and the JVM's class
     * initialization creates exactly one instance.
     */
    private static final class InstanceHolder {
        public static final RocketAppOpenUtils INSTANCE = new RocketAppOpenUtils();
    }

    public static RocketAppOpenUtils getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class AppEntry {
        String scheme;
        String packageName;

        public AppEntry(String scheme, String packageName) {
            this.scheme = scheme;
            this.packageName = packageName;
        }
    }

    /**
     * Static and shared by all callers; loadWhiteList only appends to it, so a second load adds
     * entries after the earlier ones, and openThirdApp reads them in insertion order.
     */
    private static final ArrayList<AppEntry> whiteList = new ArrayList<>();

    public static void loadWhiteList(String strAppJson){
        if(!TextUtils.isEmpty(strAppJson)){
            try {
                JSONArray array = JSON.parseArray(strAppJson);
                for (int i = 0; i < array.size(); i++) {
                    JSONArray appEntryArray = array.getJSONArray(i);
                    if(appEntryArray == null || appEntryArray.isEmpty() || appEntryArray.size() != 2){
                        continue;
                    }

                    String scheme = appEntryArray.getString(0);
                    String packageName = appEntryArray.getString(1);
                    whiteList.add(new AppEntry(scheme, packageName));
                }
                reportHit("white_list_ready", "app list size:" + whiteList.size(), null);
            }catch (Throwable ex){
                com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("AppOpenUtils","load error:", ex);
                reportHit("white_list_fail", ex.getMessage(), null);
            }
        }
    }

    /**
     *
     * @param context maybe null
     * @param linkUrl should not null
     * @return true : if app Opened.
     */
    public final boolean openThirdApp(final Context context, final String linkUrl) {
        if (context == null) {
            return false;
        }
        if(!TextUtils.isEmpty(linkUrl)){
            for (AppEntry appEntry : whiteList) {
                if(appEntry == null || TextUtils.isEmpty(appEntry.scheme)){
                    continue;
                }
                if(linkUrl.contains(appEntry.scheme) && !TextUtils.isEmpty(appEntry.packageName)){
                    // Links in the intent: form skip the install check and go straight to the
                    // launch attempt.
                    if(!linkUrl.startsWith("intent:")) {
                        //check app installed
                        boolean installed;
                        String packageName = appEntry.packageName;

                        try {
                            // getPackageInfo throws when the package is not visible to this app.
                            // Above API level Q the failure is treated as installed, so the launch
                            // is still tried, and the catch below leads to the store fallback.
                            LazGlobal.application
                                    .getPackageManager()
                                    .getPackageInfo(packageName,
                                            PackageManager.GET_ACTIVITIES);
                            installed = true;

                        } catch (Throwable ex) {
                            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("AppOpenUtils","check installed app failed:", ex);
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                installed = true;
                            } else {
                                installed = false;
                            }
                        }
                        // Not installed: go to the store without trying the launch, and still
                        // report the link as handled.
                        if(!installed){
                            openInPlayStore(context,appEntry.packageName, linkUrl);
                            return true;
                        }
                    }

                    //we can open app.
                    try {
                        Intent intent = null;
                        if (linkUrl.startsWith("intent:")) {
                            // Flag 1 is Intent.URI_INTENT_SCHEME, which parses the intent: syntax.
                            // The component and selector are cleared and BROWSABLE is added, so
                            // only activities that accept browser links can receive it.
                            intent = Intent.parseUri(linkUrl, 1);
                            intent.addCategory("android.intent.category.BROWSABLE")
                                    .setComponent(null)
                                    .setSelector(null);
                        } else {
                            // Other links become an ACTION_VIEW that is limited to the whitelisted
                            // package.
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                            intent.setPackage(appEntry.packageName);
                        }
                        // The context may not be an Activity, and starting an activity from such a
                        // context needs NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    }catch (Throwable ex){
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("AppOpenUtils","can not jump to the app:", ex);
                        reportHit("open_app_fail", ex.getMessage(), linkUrl);
                    }
                    //really can not find to open, we take user to the playstore.
                    openInPlayStore(context,appEntry.packageName, linkUrl);
                    // Reached after a failed launch, once the store fallback has run; true is
                    // returned whatever that fallback did.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * take user to the playstore
     * @param context should not null
     * @param packageName app packageName
     */
    private void openInPlayStore(final Context context, final String packageName,final String url) {
        // getBooleanValue gives false for a missing key, so only packages set to true may open the
        // store. The market URI is tried in the Play Store app first; if no activity handles it,
        // the web details page opens instead, but only when some activity resolves it.
        JSONObject jsonObject = getGoogleWhiteList();
        EventLogUtils.logEvent("openThirdAppInMarket---jsonObject:", jsonObject, "AppOpenUtils");
        if (jsonObject != null && jsonObject.getBooleanValue(packageName)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException notFound) {
                try {
                    Intent intentInH5 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                    if (intentInH5.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intentInH5);
                    }
                }catch (Throwable ex){
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("AppOpenUtils","go to playstore error:", ex);
                    reportHit("open_market_fail",ex.getMessage(), url);
                }
            }
        }
    }

    /**
     * Sends a custom hit for event web_open_app with id 19999 and the given sub-event name,
     * passing msg and url as labelled values; either value may be null.
     */
    private static void reportHit(String subEvent,String errorMsg, String linkUrl){
        HashMap<String,String>paramsMap = k_2.c(
                "msg",
                errorMsg,
                "url",
                linkUrl);

        UTOriginalCustomHitBuilder builder =
                  new UTOriginalCustomHitBuilder("web_open_app",19999,subEvent, null,"",paramsMap);
        com.ali.ha.fulltrace.a_2.b(builder.build());
    }

    /**
     * Parses the stored text on every call; empty text or a parse failure both give null.
     */
    public JSONObject getGoogleWhiteList() {
        if (TextUtils.isEmpty(googleWhiteListJson)) {
            return null;
        }
        try {
            return JSON.parseObject(googleWhiteListJson);
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    /**
     * No parsing happens here; bad JSON shows up later as null from getGoogleWhiteList.
     */
    public void setGoogleWhiteList(String googleWhiteList) {
        googleWhiteListJson = googleWhiteList;
    }

}
