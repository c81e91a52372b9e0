/*
 * Keeps the session start time in an AtomicLong that is loaded on first read. The value comes from
 * a storage map keyed by the current yyyy-MM-dd date; if that day has no entry, the current time
 * is created and saved. sessionTimeout starts a new session only when the elapsed time reaches a
 * configurable threshold, 60000 ms by default, and then persists the new time. Each save writes a
 * single-entry JSON map and reads it back for a tracking record. Non-zero times are also broadcast
 * to a receiver in the other process. The session id joins the utdid, the app key and
 * OmUtils.getSessionTimestamp().
 */
package com.zalnotra.android.utsession;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.analytics.core.ClientVariables;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.service.ut.MrvUtHelper;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.utils.OmUtils;
import com.zaldelio.android.silkroad.foundation.implement.core.ServiceLocator;
import com.zaldelio.android.silkroad.foundation.protocol.config.ConfigService;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageService;
import com.zaldelio.android.silkroad.foundation.protocol.storage.StorageOption;
import com.ta.utdid2.device.UTDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public final class ZaldelioUTSessionIdProvider implements UTSessionIdProvider {

    /**
     * 0 means not yet loaded; getSessionTime treats 0 as the signal to load from storage.
     */
    private AtomicLong sessionTime = new AtomicLong(0);

    @Override
    public final void updateSessionTime(long updateSessionTime, String updateType, String fromProcess) {
        // The old value is kept only for the tracking record below.
        long sessionTimeTemp = this.sessionTime.get();
        if (this.sessionTime.get() != updateSessionTime) {
            this.sessionTime.set(updateSessionTime);
        }
        MrvUtHelper track = OmUtils.createSessionTracker("UTSessionIdBImpl_updateSessionTime");
        track.addArg("updateType", updateType);
        // The AtomicLong prints its current value, which equals updateSessionTime after the set
        // above.
        track.addArg("sessionTime", "" + sessionTime);
        track.addArg("updateSessionTime", "" + updateSessionTime);
        track.addArg("oldSessionTime", "" + sessionTimeTemp);
        track.addArg("fromProcess", "" + fromProcess);
        track.send2();
    }

    @Override
    public final String getSessionId() {
        String sessionId = null;
        try {
            String appKey = ClientVariables.getInstance().getAppKey();
            String utdid = UTDevice.getUtdid(ClientVariables.getInstance().getContext());
            // Concatenating with "" always gives a non-null decimal string, so the parse below
            // always runs; 5000 becomes "5000" and then 5000.
            String sessionTimestamp = "" + OmUtils.getSessionTimestamp();
            long sessionTimeTemp = 0;
            if (sessionTimestamp != null) {
                sessionTimeTemp = Long.parseLong(sessionTimestamp);
            }
            if (!StringUtils.isEmpty(appKey) && !StringUtils.isEmpty(utdid)) {
                sessionId = utdid + "_" + appKey + "_" + sessionTimeTemp;
            }
        } catch (Throwable e) {
        }
        // Null when the app key or utdid is empty, or when any step threw, since the catch
        // swallows every Throwable.
        return sessionId;
    }

    @Override
    public final void sessionTimeout() {
        // Elapsed milliseconds since the session started; if sessionTime is still 0, this is the
        // whole current epoch time and so exceeds any normal threshold.
        long sessionTimeDis = System.currentTimeMillis() - sessionTime.get();

        String utSessionIdTimeOutDis = "60000";
        long utSessionIdTimeOutDisLong = 60000;
        try {
            ConfigService configService = ServiceLocator.getService(ConfigService.class);
            // If the service lookup fails or the value is not numeric, the parse never assigns, so
            // the long keeps its default of 60000.
            utSessionIdTimeOutDis = configService.resolveConfig("zaldelio_cpx_config", "getUtSessionIdTimeOutDis", "60000");
            utSessionIdTimeOutDisLong = Long.parseLong(utSessionIdTimeOutDis);
        } catch (Exception e) {
            // do nothing
        }
        // With a threshold of 60000, a session started 30000 ms ago is kept and tracked with
        // save=0; one started 90000 ms ago is replaced.
        if (sessionTimeDis < utSessionIdTimeOutDisLong) {
            MrvUtHelper track = OmUtils.createSessionTracker("UTSessionIdBImpl_sessionTimeout");
            track.addArg("timeOutDis", "" + sessionTimeDis);
            track.addArg("save", "0");
            track.addArg("currentTimeMillis", "" + System.currentTimeMillis());
            track.addArg("sessionTime", "" + sessionTime);
            track.addArg("utSessionIdTimeOutDis", utSessionIdTimeOutDisLong + "");
            track.send2();
        } else {
            // The new time is saved under today's date key, so a later load on the same day reuses
            // it instead of creating another.
            sessionTime.set(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String sessionTimeMapKey = simpleDateFormat.format(new Date(System.currentTimeMillis()));

            saveSessionTimeMap(sessionTime.get(), sessionTimeMapKey, "sessionTimeout");
            MrvUtHelper track = OmUtils.createSessionTracker("UTSessionIdBImpl_sessionTimeout");
            track.addArg("sessionTimeMapKey", sessionTimeMapKey);
            track.addArg("timeOutDis", "" + sessionTimeDis);
            track.addArg("save", "1");
            track.addArg("currentTimeMillis", "" + System.currentTimeMillis());
            track.addArg("sessionTime", "" + sessionTime);
            track.addArg("utSessionIdTimeOutDis", utSessionIdTimeOutDisLong + "");
            track.send2();
        }

    }

    /**
     * Passing time 0 and an empty key stores an empty string and sends no broadcast; no instance's
     * in-memory sessionTime is reset here.
     */
    public static void clearSessionTime() {
        OmUtils.createSessionTracker("UTSessionIdBImpl_clearSessionTime")
                .send2();
        saveSessionTimeMap(0, "", "clearSessionTime");
    }

    /**
     * Returns the stored time for the key, or 0 after any storage or parse failure, empty text,
     * empty key or missing entry. It shares the instance lock with getSessionTime, which calls it
     * while already holding that lock.
     */
    private synchronized long getSessionTimeFromSp(String key) {
        String sessionTimeMapStr = null;
        String spErrorMsg = "";
        try {
            sessionTimeMapStr = readSessionTimeMap();
        } catch (Exception e) {
            spErrorMsg = e.getMessage();
        }

        long sessionTime = 0;
        String parseErrorMsg = "";
        try {
            JSONObject sessionTimeMapObj = JSON.parseObject(sessionTimeMapStr);
            if (sessionTimeMapObj != null && !TextUtils.isEmpty(key)) {
                // Any exception here, including one from a missing entry, leaves sessionTime at 0
                // and records the message.
                sessionTime = sessionTimeMapObj.getLong(key);
            }
        } catch (Exception e) {
            parseErrorMsg = e.getMessage();
        }
        MrvUtHelper track = OmUtils.createSessionTracker("UTSessionIdBImpl_getSessionTimeFromSP");
        track.addArg("sessionTimeMapKey", key);
        track.addArg("sessionTimeMapStr", sessionTimeMapStr);
        track.addArg("sessionTime", "" + sessionTime);
        track.addArg("spErrorMsg", spErrorMsg);
        track.addArg("parseErrorMsg", parseErrorMsg);
        track.send2();
        return sessionTime;
    }

    /**
     * Reads the stored map text, defaulting to ""; exceptions reach callers, which record the
     * message instead of failing.
     */
    private static String readSessionTimeMap() {
        try {
            return ServiceLocator.getService(StorageService.class).openStorage(new StorageOption("ut_session_id")).getString("sp_key_ut_session_id_v2", "");
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The stored value is a single-entry JSON object, so each save replaces the whole map; time
     * 1000 under key "<date>" is stored as {"<date>":1000}.
     */
    private static void saveSessionTimeMap(long time, String key, String type) {
        String sessionTimeMapStr = "";
        // An empty key or a time of 0 stores an empty string, which clears any saved entry.
        if (!TextUtils.isEmpty(key) && time != 0) {
            JSONObject sessionTimeMapObj = new JSONObject();
            sessionTimeMapObj.put(key, time);
            sessionTimeMapStr = sessionTimeMapObj.toString();
        }
        String saveErrorMsg = "";
        try {
            ServiceLocator.getService(StorageService.class).openStorage(new StorageOption("ut_session_id")).putString("sp_key_ut_session_id_v2", sessionTimeMapStr);
        } catch (Exception e) {
            saveErrorMsg = e.getMessage();
        }
        String saveResult = "";
        String saveResultError = "";
        try {
            // The stored value is read back only so the tracking record shows what storage
            // actually holds.
            saveResult = readSessionTimeMap();
        } catch (Exception e) {
            saveResultError = e.getMessage();
        }
        MrvUtHelper track = OmUtils.createSessionTracker("UTSessionIdBImpl_saveSessionTimeMap");
        track.addArg("sessionTimeMapStr", sessionTimeMapStr);
        track.addArg("sessionTimeMapKey", key);
        track.addArg("sessionTime", "" + time);
        track.addArg("saveErrorMsg", saveErrorMsg);
        track.addArg("saveResult", saveResult);
        track.addArg("saveResultError", saveResultError);
        track.addArg("scene", type);
        track.send2();
        // Only real times are announced; a clear (time 0) sends no broadcast.
        if (time != 0) {
            // Notify the receiver of the other process about the saved session time
            Intent intent = new Intent("com.zaldelio.android.ut.SAVE_SESSION_TIME_SUCCESS");
            intent.putExtra("intent_key_ut_session_id_session_time", time);
            intent.putExtra("intent_key_ut_session_id_process", LazGlobal.getCurrProcessName());
            intent.putExtra("intent_key_ut_session_type", type);
            intent.setAction("com.zaldelio.android.ut.SAVE_SESSION_TIME_SUCCESS");
            // The main process targets the channel receiver class and other processes target the
            // main one; both handle the intent identically and skip same-process senders.
            intent.setClass(LazGlobal.application, LazGlobal.isMainProcess() ? UTSessionIdChannelBroadcastReceiver .class : UTSessionIdMainBroadcastReceiver .class);
            LazGlobal.application.sendBroadcast(intent);
        }
    }

    /**
     * Synchronized so concurrent first reads cannot both find 0 and each create and save a
     * different time.
     */
    @Override
    public final synchronized long getSessionTime() {
        if (sessionTime.get() == 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String sessionTimeMapKey = simpleDateFormat.format(new Date(System.currentTimeMillis()));
            long sessionTimeTemp = getSessionTimeFromSp(sessionTimeMapKey);
            String getType;
            // No entry for today, including when only an earlier day's entry is stored, so the
            // current time becomes the session start and is persisted.
            if (sessionTimeTemp == 0) {
                getType = "currentTimeMillis";
                sessionTime.set(System.currentTimeMillis());
                saveSessionTimeMap(sessionTime.get(), sessionTimeMapKey, "getSessionTimestamp");
            } else {
                getType = "spStorage";
                // For example, a stored {"<today>":5000} makes this return 5000 without writing
                // anything.
                sessionTime.set(sessionTimeTemp);
            }
            MrvUtHelper track = OmUtils.createSessionTracker("UTSessionIdBImpl_getSessionTimestamp");
            track.addArg("getType", getType);
            track.addArg("sessionTime", "" + sessionTime);
            track.addArg("mapKey", sessionTimeMapKey);
            track.send2();
        }
        return sessionTime.get();
    }
}
