/*
 * Tracks the current country from I18NMgt, maps it to a GMT offset, and filters config items by
 * country. The constructor fills the offset table, takes a first snapshot and registers a local
 * receiver for the I18N change action. On that broadcast, onCountryChanged re-reads the country in
 * the main process. If the country changed, it passes the time zone to the callback and tracks a
 * countrySwitch event for the current activity. isValidConfig compares an item's "countries" list
 * against the stored country code.
 */
package com.zalnotra.android.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 位置、时区处理.
 */
public final class LazPositionMgr {

    /**
     * Snapshot of the country at its last read; snapshots are compared only by countryCode.
     */
    static final class PosInfo {
        String countryCode;
    }

    /**
     * The callback must be a LazPopLayer, because onCountryChanged casts it to that type.
     */
    public interface PositionCallback {
    }

    private final class PosBroadcastReceiver extends BroadcastReceiver {
        PosBroadcastReceiver() {
        }

        @Override
        public final void onReceive(Context context, final Intent intent) {
            // TextUtils.equals is null-safe, so an intent without an action is ignored.
            if (TextUtils.equals("com.zalnotra.anroid.action.I18N_CHANGED_ACTION", intent.getAction())) {
                onCountryChanged(true);
            }
        }
    }

    private PositionCallback callback;
    /**
     * Maps a country code to a GMT offset string.
     */
    private HashMap timeZoneByCountry;
    private PosInfo posInfo;

    public LazPositionMgr(Application app) {
        if (timeZoneByCountry == null) {
            timeZoneByCountry = new HashMap();
        }
        HashMap map = timeZoneByCountry;
        // Only these six codes have an offset; for any other code getTimeZone returns null, and
        // the callback is skipped.
        map.put("th", "GMT+0700");
        map.put("id", "GMT+0700");
        map.put("vn", "GMT+0700");
        map.put("ph", "GMT+0800");
        map.put("my", "GMT+0800");
        map.put("sg", "GMT+0800");
        posInfo = buildPosInfo(app);
        final PosBroadcastReceiver posBroadcastReceiver = new PosBroadcastReceiver();
        // Registered with the application's LocalBroadcastManager, so only broadcasts sent through
        // it inside this process arrive.
        LocalBroadcastManager.getInstance(app).registerReceiver(posBroadcastReceiver, new IntentFilter("com.zalnotra.anroid.action.I18N_CHANGED_ACTION"));

        updatePosInfoIfNeeded(app);

    }

    /**
     * Replaces the snapshot and returns true when there was none or the codes differ; for example,
     * a stored "th" and a fresh "vn" give true, while two "th" give false.
     */
    private boolean updatePosInfoIfNeeded(Context context) {
        com.alibaba.poplayer.utils.MtopProvider.logInfo("LazPositionMgr.updatePosInfoIfNeed");
        PosInfo pos1 = this.posInfo;
        PosInfo pos2 = buildPosInfo(context);

        if (pos1 == null || !TextUtils.equals(this.posInfo.countryCode, pos2.countryCode)) {
            this.posInfo = pos2;
            return true;
        }
        return false;
    }

    public final void onCountryChanged(boolean switchMode) {
        boolean mainProcess = LazGlobal.isMainProcess();
        com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("triggerEvent", "", "LazPositionMgr.PosBroadcastReceiver get action");
        // Sub processes only log the broadcast; the snapshot is updated and acted on only in the
        // main process.
        if (mainProcess && updatePosInfoIfNeeded(LazGlobal.application)) {
            Object[] objArr = new Object[1];
            PosInfo pos = this.posInfo;
            // "empty" appears in the log only if the snapshot is null.
            objArr[0] = pos != null ? pos.countryCode : "empty";
            com.alibaba.poplayer.utils.MtopProvider.logCommonInfo("triggerEvent", "", "LazPositionMgr.current country code:%s", objArr);
            try {
                // The callback receives the offset only when the country has an entry in the
                // table.
                if (callback != null && !TextUtils.isEmpty(getTimeZone())) {
                    ((LazPopLayer) callback).setTimeZoneFromGMT(getTimeZone());
                }
                // switchMode is true when called from the broadcast receiver; the event is tracked
                // only when an activity is current.
                if (switchMode && PopLayer.getReference() != null) {
                    Activity currentActivity = PopLayer.getReference().internalGetCurrentActivity();
                    if (currentActivity != null) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("pageEvent", "countrySwitch");
                        hashMap.put("event", currentActivity.getClass().getName());
                        hashMap.put("param", "switchMode:clean");
                        com.alibaba.poplayer.track.c_2.a().d("triggerEvent", "", null, hashMap);
                    }
                }
            } catch (Throwable th) {
                com.alibaba.poplayer.utils.MtopProvider.logException(false, "updatePositionInfo error.", th);
            }
        }
    }

    private static PosInfo buildPosInfo(Context context) {
        PosInfo posInfo = new PosInfo();
        I18NMgt instance = I18NMgt.getInstance(context);
        posInfo.countryCode = instance.getENVCountry().getCode();
        instance.getENVLanguage().getTag();
        return posInfo;
    }

    public final String getTimeZone() {
        String country = this.posInfo.countryCode;
        // For example, "sg" gives "GMT+0800"; an empty code gives "".
        return !TextUtils.isEmpty(country) ? (String) timeZoneByCountry.get(country) : "";
    }

    /**
     * 校验配置的国家列表是否包含当前国家，未配置时视为有效.
     */
    public final boolean isValidConfig(BaseConfigItem baseConfigItem) {
        // A null item is invalid; an item without extra is valid in every country.
        if (baseConfigItem == null) {
            return false;
        }

        if (baseConfigItem.extra == null) {
            return true;
        }

        try {
            // Expects extra to look like {"countries":[{"code":"my"}]}, which is valid only when
            // the current code is "my". A missing "countries" key or an entry without "code" makes
            // org.json throw, so the item is logged and treated as valid.
            JSONArray jSONArray = new JSONObject(baseConfigItem.extra.toString()).getJSONArray("countries");
            boolean success = false;
            if (jSONArray != null) {
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    if (jSONObject != null) {
                        String string = jSONObject.getString("code");
                        if (!TextUtils.isEmpty(string) && string.equals(posInfo.countryCode)) {
                            success = true;
                            break;
                        }
                    }
                }
                // A present but empty array matches no country and returns false.
                return success;
            }
        } catch (Throwable th) {
            com.alibaba.poplayer.utils.MtopProvider.logException(false, "isValidConfig error.", th);
        }
        return true;
    }

    public final void setCallback(PositionCallback positionCallback) {
        callback = positionCallback;
    }
}
