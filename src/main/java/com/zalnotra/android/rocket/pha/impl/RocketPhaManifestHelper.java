/*
 * Decides whether a PHA page may use a preloaded manifest by checking stored schedules against an
 * estimated server time. syncManifest reads a manifest URL from remote config on a pool thread.
 * When that URL is new and d_2.o returns non-empty text for it, the URL and text are stored in the
 * pha_dynamic_manifest_sp preferences. fetchServerTime records a server timestamp together with
 * SystemClock.elapsedRealtime, so matchSchedule can compute the current server time without
 * another call. matchSchedule parses the stored text into com.ali.ha.fulltrace.logger.a_2.b only
 * while that field is null.
 */
package com.zalnotra.android.rocket.pha.impl;

import android.app.Application;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.k_2;
import android.taobao.windvane.util.d_2;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ali.ha.fulltrace.a_2;
import com.ali.ha.fulltrace.c_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.remoteconfig.ConfigUpdateListener;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteConfigUpdateInfo;
import com.zalnotra.android.rocket.monitor.RocketRouterRecordManager;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAManifest;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.utils.SpUtils;
import com.zalnotra.nav.extra.DefaultLongs;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import anetwork.channel.entity.BasicHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RocketPhaManifestHelper {
    public static boolean manifestSyncFlag;
    /**
     * Set once a page is being reopened as H5 (downgraded), so a second downgrade is not started;
     * cleared when the next PHA page starts.
     */
    public static boolean downgrading;
    /** Whether PHA pages may open before the server time is known (cold boot); nothing sets it yet. */
    public static boolean coldBootEnabled;
    /**
     * Server time in milliseconds as of lastElapsedRealtime; 0 means unknown, which
     * isServerTimeValid treats as invalid.
     */
    private static Long lastServerTime = 0L;
    /**
     * elapsedRealtime is not moved by changes to the device clock, so the estimate in
     * matchSchedule is not either.
     */
    private static Long lastElapsedRealtime = 0L;


    /**
     * syncManifest and refreshServerTime only queue pool work, so neither the manifest nor the
     * server time is ready when this method returns.
     */
    public static void initDynamicManifest() {
        if(!isDynamicManifestEnabled()) return;
        syncManifest();
        refreshServerTime();
        Application application = LazGlobal.application;
        if(application == null) return;
        String istFirstStr = application.getSharedPreferences("pha_dynamic_manifest_sp_config", android.content.Context.MODE_PRIVATE).
                getString("is_first_install", "true");
        // The flag lives in pha_dynamic_manifest_sp_config, not in the manifest file, so
        // clearLocalManifest leaves it alone. A missing key reads as "true" and queues
        // FirstInstallTask with a delay of 5 * 1000.
        if(!TextUtils.isEmpty(istFirstStr) && "true".equals(istFirstStr)){
            TaskExecutor.postBgDelayed(5 * 1000, new FirstInstallTask(application));

        }
    }

    /**
     * Forgets the stored dynamic manifest (URL and content) and its parsed copy, so the next sync
     * downloads it again.
     */
    public static void clearLocalManifest() {
        Application application = LazGlobal.application;
        if (application == null) return;
        SharedPreferences.Editor settings = application.getSharedPreferences("pha_dynamic_manifest_sp", android.content.Context.MODE_PRIVATE).edit();
        settings.clear();
        SpUtils.commitSafely(settings);
        com.ali.ha.fulltrace.logger.a_2.b = null;
    }

    /**
     * Runs on a pool thread when called by refreshServerTime and on the caller's thread when
     * called by syncServerTime. Both callers swallow the NumberFormatException that a non-numeric
     * value raises here.
     */
    private static boolean fetchServerTime(String manifestScheduleCdnTimeApi) {
        ArrayList headers = new ArrayList();
        headers.add(new BasicHeader("user-agent", CommonUtils.getUserAgent()));
        String serverData = d_2.o(manifestScheduleCdnTimeApi, headers);
        if(!TextUtils.isEmpty(serverData)){
            // Takes the digits from a "time":"..." pair; if there is no such pair, the whole
            // response is checked as the number.
            Pattern pattern = Pattern.compile("\"time\":\"([0-9]+)\"");
            Matcher m = pattern.matcher(serverData);
            if (m.find()) {
                serverData = m.group(1);
            }
            // Only 10- or 13-digit values are used: 10 digits are seconds and are multiplied by
            // 1000, while 13 digits are already milliseconds. Any other length leaves
            // lastServerTime as it was.
            if(serverData.length() == 10){
                long i = Long.parseLong(serverData)*1000L;
                setLastServerTime(i);
            }else if(serverData.length() == 13){
                long i = Long.parseLong(serverData);
                setLastServerTime(i);
            }
            Long elapsedRealtime = SystemClock.elapsedRealtime();
            if(c_2.q()) c_2.p("LazDynamicManifest", "setLastElapsedRealtime,lastServerTime:" +elapsedRealtime);
            lastElapsedRealtime = elapsedRealtime;
            DefaultLongs.zeroLongAlias = elapsedRealtime;
            return isServerTimeValid();
        }
        return false;
    }

    /**
     * selectedIndex is the position of the matching entry inside the matched schedule's whitelist,
     * not the schedule's index, and stays -1 without a match.
     */
    public static class MatchResult {
        public boolean isMatch = false;
        public int selectedIndex = -1;
    }

    /**
     * Early returns leave phaManifest untouched; only a search that runs to the end sets its
     * preloadEnabled and preloadedManifest.
     */
    public static MatchResult matchSchedule(PHAManifest phaManifest, Uri targetUri) {
        MatchResult result = new MatchResult();
       try{
           if (!isDynamicManifestEnabled()) {
               return result;
           }
           // An unknown server time queues a refresh and fails this call, so a later call can
           // match once that pool task has run.
           if (!RocketPhaManifestHelper.isServerTimeValid()) {
               refreshServerTime();
               reportMatchEvent(targetUri, "not_match_time_invalid");
               return result;
           }
           // For example, lastServerTime 1,000,000 recorded at elapsedRealtime 5,000, with
           // elapsedRealtime now 8,000, gives 1,003,000.
           Long currentTime = lastServerTime + (SystemClock.elapsedRealtime() - lastElapsedRealtime);
           String jsonStr = LazGlobal.application.getSharedPreferences("pha_dynamic_manifest_sp", android.content.Context.MODE_PRIVATE).
                   getString("manifest_res_content", "");
           // With no stored manifest, this call queues a sync for later calls and fails itself.
           if (TextUtils.isEmpty(jsonStr)) {
               reportMatchEvent(targetUri, "not_match_no_manifest_schedule_in_sp");
               syncManifest();
               return result;
           }
           // When the URL carries an original_url parameter, that inner URL supplies wh_pid and is
           // the one reported.
           String originalUrl = targetUri.getQueryParameter("original_url");
           if (!TextUtils.isEmpty(originalUrl)) {
               targetUri = Uri.parse(originalUrl);
           }
           if (com.ali.ha.fulltrace.logger.a_2.b == null) {
               System.currentTimeMillis();
               com.ali.ha.fulltrace.logger.a_2.b = JSON.parseObject(jsonStr);
           }
           JSONArray schedules = com.ali.ha.fulltrace.logger.a_2.b.getJSONArray("schedules");
           boolean hasMatch = false;
           JSONObject matchedSchedule = null;
           String tbpid = targetUri.getQueryParameter("wh_pid");
           // The first schedule whose time window holds the current time and whose whitelist
           // contains wh_pid wins, and both loops stop there; schedules without a whitelist are
           // skipped.
           for (int i = 0; (i < schedules.size()) && (!hasMatch); i++) {
               JSONObject schedule = schedules.getJSONObject(i);
               Long startTimeStamp = schedule.getLong("startTimeStamp");
               Long endTimeStamp = schedule.getLong("endTimeStamp");
               // Both bounds are inclusive; a schedule missing either timestamp throws on unboxing
               // and ends in the catch below.
               if (startTimeStamp <= currentTime && currentTime <= endTimeStamp) {
                   JSONArray whitelist = schedule.getJSONArray("whitelist");
                   if (whitelist == null) {
                       continue;
                   }
                   for (int j = 0; (j < whitelist.size()) && (!hasMatch); j++) {
                       String entry = whitelist.getString(j);
                       // A URL without wh_pid never matches, since equals(null) is false.
                       if (!TextUtils.isEmpty(entry) && entry.equals(tbpid)) {
                           result.isMatch = true;
                           result.selectedIndex = j;
                           matchedSchedule = schedule;
                           hasMatch = true;
                       }
                   }
               }
           }
           if (hasMatch) {
               phaManifest.preloadEnabled = true;
               // The whole matched schedule object, not just its whitelist, becomes the preloaded
               // manifest text.
               phaManifest.preloadedManifest = matchedSchedule.toString();
           } else {
               phaManifest.preloadEnabled = false;
               phaManifest.preloadedManifest = null;
               String toTargetUrl = targetUri.toString();
               String manifestResUrl = getManifestResUrl();
               reportNotInSchedule(currentTime, toTargetUrl, manifestResUrl);
           }
       }catch (Exception e){
           // Any failure, such as a missing schedules array or a null LazGlobal.application,
           // yields a fresh non-matching result.
           e.toString();
           return new MatchResult();
       }
        return result;
    }

    /**
     * Adds url and its eventId only when targetUri is non-null, then builds a custom hit for page
     * pha_page, event 19999 and the given action and passes it to a_2.b.
     */
    public static void reportMatchEvent(Uri targetUri, String action) {
        HashMap<String, String> params = new HashMap<>();
        if(targetUri != null)  {
            String targetUrl = targetUri.toString();
            params.put("url", targetUrl);
            String eventId = RocketRouterRecordManager.getInstance().getEventId(targetUrl);
            params.put("eventId", eventId);
        }
        a_2.b(new UTOriginalCustomHitBuilder("pha_page", 19999, action, null, null, params).build());
    }

    /**
     * Builds the same hit shape as reportMatchEvent with action not_match_not_in_schedule. It
     * starts from the map k_2.b returns and adds the event id, the manifest URL and the current
     * time as a decimal string.
     */
    public static void reportNotInSchedule(long currentTime, String toTargetUrl, String manifestResUrl) {
        HashMap<String, String> params = k_2.b("url", toTargetUrl);
        String eventId = RocketRouterRecordManager.getInstance().getEventId(toTargetUrl);
        params.put("eventId", eventId);
        params.put("manifestUrl", manifestResUrl);
        params.put("currentTime", currentTime + "");
        a_2.b(new UTOriginalCustomHitBuilder("pha_page", 19999, "not_match_not_in_schedule", null, null, params).build());
    }

    /**
     * Returns an empty string until syncManifest has stored a URL; LazGlobal.application must be
     * set.
     */
    static String getManifestResUrl() {
        return LazGlobal.application.getSharedPreferences("pha_dynamic_manifest_sp", android.content.Context.MODE_PRIVATE).
                getString("manifest_res_url", "");
    }

    public static boolean isServerTimeValid() {
        return lastServerTime != 0 && lastElapsedRealtime != 0;
    }

    public static void syncManifest() {
        if(!isDynamicManifestEnabled()) return;
            TaskExecutor.executeOnPool((byte) 1, new Runnable() {
                @Override
                public void run() {
                    try {
                        String manifestRes = RemoteConfigSys.getInstance().getString("laz_pha_auto_sync_data", "pha_manifest_res", "");
                        if(TextUtils.isEmpty(manifestRes)) {
                            return;
                        }
                        JSONObject obj = JSON.parseObject(manifestRes);
                        Objects.toString(obj);
                        String uri = obj.getString(com.taobao.monitor.olympic.plugins.wakelock.a_2.c());
                        String manifestResUrl = getManifestResUrl();
                        // Returns early when the config gives no URL or gives the one already
                        // stored, so d_2.o is called only for a new URL.
                        if(TextUtils.isEmpty(uri) || uri.equals(manifestResUrl)){
                            return;
                        }
                        ArrayList arrayList2 = new ArrayList();
                        arrayList2.add(new BasicHeader("user-agent", CommonUtils.getUserAgent()));
                        String content = d_2.o(uri, arrayList2);
                        // Empty content stores nothing, so the old URL and content stay in place
                        // and the next sync tries the new URL again.
                        if(!TextUtils.isEmpty(content)){
                            SharedPreferences.Editor settings = LazGlobal.application.getSharedPreferences("pha_dynamic_manifest_sp", android.content.Context.MODE_PRIVATE).edit();
                            settings.clear();
                            SpUtils.commitSafely(settings);
                            settings = LazGlobal.application.getSharedPreferences("pha_dynamic_manifest_sp", android.content.Context.MODE_PRIVATE).edit();
                            settings.putString("manifest_res_url", uri);
                            SpUtils.commitSafely(settings);
                            settings = LazGlobal.application.getSharedPreferences("pha_dynamic_manifest_sp", android.content.Context.MODE_PRIVATE).edit();
                            settings.putString("manifest_res_content", content);
                            SpUtils.commitSafely(settings);
                            com.ali.ha.fulltrace.logger.a_2.b = null;
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                }
            });
    }

    public static void refreshServerTime() {
        if(!isDynamicManifestEnabled()) return;
        // The endpoint comes from config key cdn_time_api; without it nothing is queued and the
        // time stays unknown.
        String cdnTimeApi = RemoteConfigSys.getInstance().getString("laz_pha_manifest_schedule", "cdn_time_api", "");
        if(TextUtils.isEmpty(cdnTimeApi)){
            return;
        }
        TaskExecutor.executeOnPool((byte) 1, new Runnable() {
            @Override
            public void run() {
                try {
                    fetchServerTime(cdnTimeApi);
                } catch (Exception e2) {
                }
            }
        });
    }

    /**
     * Runs fetchServerTime on the caller's thread instead of queuing it. Returns whether a valid
     * time is now known, or false on any exception.
     */
    public static boolean syncServerTime() {
        try {
            if(!isDynamicManifestEnabled()) return false;
            String cdnTimeApi = RemoteConfigSys.getInstance().getString("laz_pha_manifest_schedule", "cdn_time_api", "");
            if(TextUtils.isEmpty(cdnTimeApi)){
                return false;
            }
            return fetchServerTime(cdnTimeApi);
        } catch (Exception e2) {
        }
        return false;
    }

    /**
     * Read from remote config on every call; a missing key defaults to enabled, and only the exact
     * string true enables.
     */
    public static boolean isDynamicManifestEnabled() {
        return "true".equals(RemoteConfigSys.getInstance().getString("laz_pha_manifest_schedule", "dynamic_manifest", "true"));
    }

    /**
     * The enabled check runs only at registration; each later update of laz_pha_manifest_schedule
     * calls syncManifest, which checks again.
     */
    public static void registerConfigListener() {
        if(!isDynamicManifestEnabled()) return;
        RemoteConfigSys.getInstance().registerListener(new String[]{"laz_pha_manifest_schedule"}, new ConfigUpdateListener() {
            @Override
            public void onConfigUpdate(String namespace, RemoteConfigUpdateInfo remoteConfigUpdateInfo) {
                if ("laz_pha_manifest_schedule".equals(namespace)) {
                    syncManifest();
                }
            }
        });
    }

    /**
     * Also copies the value into DefaultLongs.zeroLong.
     */
    private static void setLastServerTime(Long lastServerTime) {
        if(c_2.q()) c_2.p("LazDynamicManifest", "setLastServerTime,lastServerTime:" +lastServerTime);
        RocketPhaManifestHelper.lastServerTime = lastServerTime;
        DefaultLongs.zeroLong = lastServerTime;
    }
}
