/*
 * Chooses an install attribution tracker on a background task and persists it, along with a ROM
 * token and a device channel id. The tracker comes from a value already stored in shared
 * preferences; failing that, from device tracker details read from system storage, then a Xiaomi
 * preinstall marker, then the channel tracker string resource. Device details are cached in
 * mDeviceDetail and, through a stored system info string, reread only when the OS build changes.
 * checkDeviceChannelId shares that cache after the tracker step.
 */
package com.zalnotra.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.zalnotra.android.threadpool.TaskExecutor;
import com.zalnotra.app_init.entity.DeviceTrackerDetails;
import com.zalnotra.core.network.networking.gson.GsonProvider;
import com.zalnotra.core.utils.LogTagHelper;
import com.zalnotra.core.utils.SharedPrefHelper;
import com.zaldelio.android.R;

import java.util.HashMap;

import pt.rocket.app.LazadaApplication;
import pt.rocket.utils.StorageUtils;

public class AdjustManager {
    /**
     * Eagerly created singleton; the private constructor keeps it the only instance.
     */
    public final static AdjustManager INSTANCE = new AdjustManager();

    /**
     * Shared between the tracker step and checkDeviceChannelId, which both fill it only while it
     * is still null.
     */
    public DeviceTrackerDetails mDeviceDetail;
    private static final String TAG = LogTagHelper.create(AdjustManager.class);
    public HashMap<String, Object> updateAttribute;

    private AdjustManager() {
    }

    /**
     * Resolves the default tracker on a background task.
     */
    public void initDefaultTracker() {
        // Without resources nothing is scheduled, so neither the tracker nor the channel id is
        // resolved.
        Resources resources = LazadaApplication.INSTANCE.getResources();
        if (resources == null) {
            return;
        }
        resources.getString(R.string.adjust_tracking_token);
        // Read on the calling thread and captured by the task below.
        String channelTracker = resources.getString(R.string.mtl_channel_tracker);
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // A stored tracker wins and is only logged; the device, Xiaomi and channel lookups
                // run only when none is stored yet.
                String tracker = SharedPrefHelper.getString("ADJUST_TRACKER", "");
                if (!TextUtils.isEmpty(tracker)) {
                    android.taobao.windvane.extra.uc.a_2.b("setDefaultTrackerFromSP:", tracker, TAG);
                } else {
                    String curTrackerId;
                    String systemInfo = buildSystemInfo();
                    // Device details are read only when none are cached in memory and the stored
                    // system info differs from the current one. Example: on the first run the
                    // stored value is empty, so the files are read; on a later run with the same
                    // OS build the strings match and the read is skipped.
                    if (mDeviceDetail == null && (TextUtils.isEmpty(systemInfo) || !TextUtils.equals(SharedPrefHelper.getString("SYSTEM_INFO", ""), systemInfo))) {
                        mDeviceDetail = StorageUtils.getDeviceTrackerDetails("ro.trackingId.com.arise.appid"
                                , GsonProvider.getInstance().getGson());
                        // Falls back to the preinstall path file when the property lookup yields
                        // no tracker id.
                        if (mDeviceDetail == null || TextUtils.isEmpty(mDeviceDetail.getDeviceTrackerId())) {
                            mDeviceDetail = StorageUtils.getDeviceTrackerDetails("ro.preinstall.path", "ariseChannel.txt", GsonProvider.getInstance().getGson());
                        }
                        // Stored whether or not the lookup found anything, so an empty lookup is
                        // not repeated until the OS build changes.
                        SharedPrefHelper.putString("SYSTEM_INFO", systemInfo);
                    }
                    if (mDeviceDetail != null && !TextUtils.isEmpty(mDeviceDetail.getDeviceTrackerId())) {
                        // set adjust default tracker from device prop "ro.trackingId.com.arise.appid"
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "setDefaultTrackerFromFile:" + mDeviceDetail.getDeviceTrackerId());
                        SharedPrefHelper.putString("ADJUST_TRACKER", mDeviceDetail.getDeviceTrackerId());
                        saveRomToken(mDeviceDetail.getDeviceTrackerId());
                    } else if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) && isMiuiPreinstalled()) {
                        // set xiaomi preinstalled
                        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n(TAG, "setDefaultTrackerFromXiaomi:" + "xiaomi_es");
                        curTrackerId = "xiaomi_es";
                        SharedPrefHelper.putString("ADJUST_TRACKER", curTrackerId);
                        saveRomToken(curTrackerId);
                    } else if (!TextUtils.isEmpty(channelTracker)) {
                        // set default tracker
                        android.taobao.windvane.jsbridge.api.d_2.b(com.ali.ha.fulltrace.a_2.a("setDefaultTracker:"), channelTracker, TAG);
                        // Unlike the two branches above, this source saves no ROM token.
                        curTrackerId = channelTracker;
                        SharedPrefHelper.putString("ADJUST_TRACKER", curTrackerId);
                    }
                }
                // Runs whether or not a tracker was found, and after the tracker step so it can
                // reuse mDeviceDetail.
                checkDeviceChannelId();
            }
        };
        // The resource reads run on the caller; the file and preference work runs on this named
        // background task.
        TaskExecutor.postBgNamed(task, "post_adjustmanager_init");
    }


    private void checkDeviceChannelId() {
        try {
            // A stored channel id is kept; the lookup runs only while it is empty.
            String channelId = LazadaApplication.INSTANCE.getSharedPreferences("sp_rom", Context.MODE_PRIVATE).getString("device_channelID", "");
            if (TextUtils.isEmpty(channelId)) {
                String systemInfo = buildSystemInfo();
                // Same caching rule as the tracker step, but without the preinstall file fallback.
                if (mDeviceDetail == null && (TextUtils.isEmpty(systemInfo) || !TextUtils.equals(SharedPrefHelper.getString("SYSTEM_INFO", ""), systemInfo))) {
                    mDeviceDetail = StorageUtils.getDeviceTrackerDetails("ro.trackingId.com.arise.appid"
                            , GsonProvider.getInstance().getGson());
                    SharedPrefHelper.putString("SYSTEM_INFO", systemInfo);
                }
                if(mDeviceDetail != null && !TextUtils.isEmpty(mDeviceDetail.getDeviceChannelId())){
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.n( TAG, "setdefualtdevice id from file:" + mDeviceDetail.getDeviceTrackerId());
                    String deviceChannelId = mDeviceDetail.getDeviceChannelId();
                    SharedPreferences settings = LazadaApplication.INSTANCE.getSharedPreferences("sp_rom", Context.MODE_PRIVATE);
                    // commit writes synchronously; this method runs inside the background task.
                    settings.edit().putString("device_channelID", deviceChannelId).commit();
                }
            }
        } catch (Exception e) {
            // Failures are logged and leave the stored channel id empty, so the next init tries
            // again.
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f(TAG, "check device channel id failed:", e);
        }
    }

    private void saveRomToken(String romToken) {
        SharedPreferences settings = LazadaApplication.INSTANCE.getSharedPreferences("sp_rom", Context.MODE_PRIVATE);
        settings.edit().putString("rom_token", romToken).commit();
    }


    private boolean isMiuiPreinstalled() {
        String packageName = "com.zalnotra.android";
        boolean preinstalled = false;
        try {
            packageName = LazadaApplication.INSTANCE.getPackageName();
            // Asks MIUI through reflection; where the class is absent the lookup throws, the error
            // is logged and false is returned.
            preinstalled = (boolean) Class.forName("miui.os.MiuiInit").getMethod("isPreinstalledPackage", String.class).invoke(null, packageName);
        } catch (Exception e) {
            com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e(TAG, e.getMessage());
        }
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.c(TAG, String.format("app %s is preinstalled app %s", packageName, preinstalled));
        return preinstalled;
    }

    /**
     * Joins OS release, SDK level and build fingerprint, so a system update changes the value and
     * triggers a fresh device lookup.
     */
    private static String buildSystemInfo() {
        return Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + "_" + Build.FINGERPRINT;
    }
}
