/*
 * Obtains the device advertising id, keeps it in a static field and publishes it to analytics
 * global properties and a request header. requestGaidIfNeeded posts GaidInitTask, which calls
 * loadGaid. If isGaidAble allows it, loadGaid submits GaidRefreshTask to the pool. Otherwise it
 * reuses a stored record younger than a configured age, or fetches anew when the record is too
 * old. fetchGoogleId runs the query, reports the outcome, stores a fresh record on success and
 * clears the running flag that requestGaidIfNeeded checks. onAppForeground fetches again when no
 * adid global is set.
 */
package com.zalnotra.android.device;

import android.taobao.windvane.cache.f_2;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.adapter.AddressLogUtils;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.time.LazTimeUtil;
import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.android.userauthorize.UserAuthorizeMgr;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.ut.mini.UTAnalytics;

import mtopsdk.mtop.intf.MtopSetting;

import tracking.AliPayTracker;

public class DeviceIDTools {

    /**
     * Last advertising id obtained, either from the stored record or from fetchGoogleId. It stays
     * empty until then.
     */
    private static String gaid = "";
    /**
     * Set when loadGaid submits GaidRefreshTask and cleared when fetchGoogleId ends. It is
     * volatile so requestGaidIfNeeded, on another thread, sees it and skips posting a second load.
     */
    private static volatile boolean running;

    static void loadGaid() {
        if (isGaidAble("tryGetGoogleID")) {
            running = true;
            // getAdvertisingIdInfo blocks and may not be called on the main thread, so the query
            // goes to a pool thread.
            TaskExecutor.executeOnPool((byte) 3, new GaidRefreshTask());
        } else { // just try get cache
            // Without permission, the stored record is used only when the "gaidRecord" switch,
            // default "1", is on.
            if (isRecordEnabled()) {
                StorageService storageService = ServiceLocator.getService(StorageService.class);

                long timeStamp = 0;
                String gaid = "";
                // The record is the JSON string that saveGaidRecord writes, holding timeStamp and
                // gaid. An empty value means none was saved, and timeStamp stays 0.
                String value = storageService.openStorage(new StorageOption("lazandroid_compat")).getString("getGAIDRecord", "");
                a_2.n("DeviceIDTools", "getGAIDRecord:" + value);
                if (!TextUtils.isEmpty(value)) {
                    JSONObject jsonObject = JSON.parseObject(value);
                    if (jsonObject != null) {
                        timeStamp = jsonObject.getLong("timeStamp");
                        gaid = jsonObject.getString("gaid");
                    }
                }
                long serverTimestamp = LazTimeUtil.getServerTime();
                // With no record, timeStamp is 0, so disTime equals the whole server time and
                // normally exceeds the limit, which leads to a fetch.
                long disTime = serverTimestamp - timeStamp;
                String getGAIDRecordDisTimeOrange = ServiceLocator.getService(ConfigService.class).resolveConfig("common_switch", "gaidDisTime", "259200000");
                AddressLogUtils.logWithPrefix("getGAIdRecordDisTimeOrange,value = ", getGAIDRecordDisTimeOrange, "DeviceIDTools");
                long orangeDisTime=0;
                try {
                    // An empty or unparsable config value leaves the limit at 0. The cached id is
                    // then used only if the record's timestamp is later than the server time.
                    if(!TextUtils.isEmpty(getGAIDRecordDisTimeOrange)){
                        orangeDisTime=Long.parseLong(getGAIDRecordDisTimeOrange);
                    }
                } catch (Exception e) {

                }
                a_2.n("DeviceIDTools", "serverTimestamp:" + serverTimestamp + "---disTime:" + disTime+"---orangeDisTime:"+orangeDisTime);

                // Example with the default limit 259200000: a record whose timeStamp is 1000 below
                // the server time gives disTime 1000, so the stored gaid is reused. A record
                // 300000000 older triggers fetchGoogleId on this thread.
                if (disTime < orangeDisTime) { // cached record is still fresh
                    if (!TextUtils.isEmpty(gaid) && !TextUtils.equals("", gaid)) {
                        DeviceIDTools.gaid = gaid;
                        setGaidToGlobal(gaid);
                    }
                }else { // try get gaid
                    fetchGoogleId();
                }
            }
        }
    }

    private static boolean isMtopEnabled() {
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        String getGAIdMtopOrange = configService.resolveConfig("common_switch", "gaidMtop", "0");
        AddressLogUtils.logWithPrefix("getGAIdMtopOrange,value = ", getGAIdMtopOrange, "DeviceIDTools");
        // Only the exact string "1" enables this; the default "0" keeps it off.
        return getGAIdMtopOrange != null && "1".equals(getGAIdMtopOrange);
    }

    private static boolean isRecordEnabled() {
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        String getGaidRecordOrange = configService.resolveConfig("common_switch", "gaidRecord", "1");
        AddressLogUtils.logWithPrefix("getGaidRecordOrange,value = ", getGaidRecordOrange, "DeviceIDTools");
        // Only the exact string "1" enables this; the default is "1", so record keeping is on
        // unless config turns it off.
        return getGaidRecordOrange != null && "1".equals(getGaidRecordOrange);
    }

    public static boolean isGaidAble(String from) {
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        String switchStr = configService.resolveConfig("common_switch", "enable_get_gaid", "0");
        // A switch value of "1" grants access outright. Any other value defers to whether the user
        // has authorized "MARKETING".
        boolean gaidAble  = !TextUtils.isEmpty(switchStr)&&switchStr.equals("1") ? true : UserAuthorizeMgr.getInstance().isUserAuthorize("MARKETING");
        com.alibaba.android.dingtalk.anrcanary.base.barrier.a_2.b(f_2.a("getGaidAble---from:", from, "---swtichStr:", switchStr, "---gaidAble:"), gaidAble, "DeviceIDTools");
        return gaidAble;
    }

    /**
     * Base UT global & MTOP global param fields add gps_adid & adid
     */
    public static void setGaidToGlobal(String gaid) {
        // Empty ids return early and leave the existing globals as they are.
        if (TextUtils.isEmpty(gaid)){
            return;
        }

        android.taobao.windvane.extra.uc.a_2.b("setGaidToGlobal:", gaid, "DeviceIDTools");
        try {
            // Both analytics properties receive the same id.
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("gps_adid", gaid);
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("adid", gaid);

            boolean gaidAble = isGaidAble("setGaidToGlobal");
            boolean isMtopEnabled = isMtopEnabled();
            // The header is set only when isGaidAble allows it or the gaidMtop switch is "1". The
            // analytics properties above are set in either case.
            if (gaidAble || isMtopEnabled) {
                MtopSetting.g("HEADER", "adid", gaid);
            }
        } catch (Exception e) {
        }
    }

    static void refreshGaid() {
        // GaidRefreshTask calls this, and the blocking query runs on the calling thread.
        fetchGoogleId();
    }

    private static void fetchGoogleId() {
        try {
            // Status reports go 0 before the query, 1 for a non-empty id, and -1 for an empty id
            // or a thrown error.
            AliPayTracker.reportStatus(2, 0);
            ApmTimer.begin("DeviceIDTools");
            // This call blocks and can throw, for example when Play services is unavailable. The
            // Throwable catch below handles that.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(LazGlobal.application);
            // A null result or empty id counts as failure. The previous gaid stays, and no record
            // is saved.
            if (adInfo != null && !TextUtils.isEmpty(adInfo.getId())) {
                DeviceIDTools.gaid = adInfo.getId();
                setGaidToGlobal(DeviceIDTools.gaid);

                AliPayTracker.reportStatus(2, 1);
                a_2.c("DeviceIDTools", "get did success:" + DeviceIDTools.gaid);
                MrvUtHelper hit = MrvUtHelper.createCustomHit("DeviceID", "getGoogleId");
                hit.addArg("isEmpty","0");
                hit.addArg("gaid", DeviceIDTools.gaid);
                hit.send2();

                // cache the advertising id with its timestamp
                saveGaidRecord();
            }else {
                AliPayTracker.reportStatus(2, -1);
                MrvUtHelper hit = MrvUtHelper.createCustomHit("DeviceID", "getGoogleId");
                hit.addArg("isEmpty","1");
                hit.addArg("gaid", DeviceIDTools.gaid);
                hit.send2();
            }

        } catch (Throwable error) {
            a_2.f("DeviceIDTools", "get adid failed:", error);
            AliPayTracker.reportStatusMessage(2, -1, error.getMessage());
            MrvUtHelper hit = MrvUtHelper.createCustomHit("DeviceID", "getGoogleId");
            hit.addArg("isEmpty","1");
            hit.addArg("gaid", DeviceIDTools.gaid);
            hit.addArg("message", error.getMessage());
            hit.send2();
        }
        // This runs after the try and the catch alike, so running clears and the timer ends
        // whether the attempt succeeded or failed.
        running = false;
        ApmTimer.end("DeviceIDTools");
    }

    /**
     * Fetches the advertising id on foreground when no adid is set globally and records are enabled
     */
    public static void onAppForeground() {
        // An empty adid global means setGaidToGlobal has not published an id. The fetch then runs
        // on the thread that calls this method.
        String adid = UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty("adid");
        a_2.n("DeviceIDTools", "onSwitchToForeground:" + adid);
        if (TextUtils.isEmpty(adid) && isRecordEnabled()) {
            fetchGoogleId();
        }
    }

    /**
     * Cached advertising id, or an empty string
     */
    public static String getGoogleAdid() {
        return DeviceIDTools.gaid == null ? "" : DeviceIDTools.gaid;
    }

    private static void saveGaidRecord() {
        if (!TextUtils.isEmpty("sGoogleAdid")) {
            JSONObject saveJO = new JSONObject();
            // The record stores the server time, the clock that loadGaid compares against,
            // together with the current gaid.
            saveJO.put("timeStamp", LazTimeUtil.getServerTime());
            saveJO.put("gaid", gaid);
            a_2.n("DeviceIDTools", "saveGAIDRecord:" + saveJO);

            StorageService storageService = ServiceLocator.getService(StorageService.class);
            storageService.openStorage(new StorageOption("lazandroid_compat")).putString("getGAIDRecord", saveJO.toString());
        }
    }

    public static void requestGaidIfNeeded() {
        // This acts only while no id is known, and skips if a refresh is still running. Otherwise
        // it posts GaidInitTask to run loadGaid in the background after a delay of 500.
        if (TextUtils.isEmpty(gaid)) {
            if (running) {
                return;
            }
            TaskExecutor.postBgDelayed(500, new GaidInitTask());
        }
    }
}
