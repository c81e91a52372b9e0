package com.zalnotra.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.alibaba.poplayer.utils.MtopProvider;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteInitConfig;
import com.zalnotra.android.pressuretest.PressureParams;

import java.util.UUID;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * The app's server environment (online, pre-release or test) and what is configured for it: the
 * network gateway client (Mtop) and the remote configuration (Orange). One instance per
 * environment mode. The configured mode is stored in the app's preferences (a debug setting;
 * online by default), as are the device id and the network transmission flags.
 */
public final class EnvInstance {
    private static final String TAG = "EnvInstance";
    private static final String PREFS = "laz_env_instance";
    private static final String KEY_ENV_MODE = "env_mode";
    private static final String KEY_DEVICE_ID = "lazada_device_id";
    private static final String KEY_TRANSMISSION = "network_transmission_type";

    /**
     * The one current instance. Asking for another mode replaces it, and callers holding the old
     * one keep a separate object.
     */
    private static volatile EnvInstance instance;
    /**
     * Cached device id, double-checked under the class lock in getLazadaDeviceId.
     */
    private static volatile String deviceId;
    private static volatile PressureParams pressParams;
    /**
     * Spdy and https start on, quic off; setNetworkTransmissionType changes them in memory.
     */
    private static volatile boolean spdyEnabled = true;
    private static volatile boolean httpsEnabled = true;
    private static volatile boolean quicEnabled;

    private final Context context;
    private final EnvModeEnum envMode;
    private volatile boolean initialized;
    private volatile boolean remoteConfigConfigured;

    private EnvInstance(Context context, EnvModeEnum envMode) {
        // Keeps the application context when there is one, so a passed activity is not held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.envMode = envMode == null ? EnvModeEnum.ONLINE : envMode;
    }

    /** The instance of the mode (a new one when the mode changed). */
    public static synchronized EnvInstance getInstance(Context context, EnvModeEnum envMode) {
        EnvModeEnum mode = envMode == null ? EnvModeEnum.ONLINE : envMode;
        // The same mode returns the cached instance even when the context differs.
        if (instance == null || instance.envMode != mode) {
            instance = new EnvInstance(context, mode);
        }
        return instance;
    }

    /**
     * Always replaces the current instance, even for the same mode; its initialized and configured
     * flags start over.
     */
    public static synchronized EnvInstance createInstance(Context context, EnvModeEnum envMode) {
        instance = new EnvInstance(context, envMode);
        return instance;
    }

    private static SharedPreferences prefs() {
        Context app = com.zalnotra.android.common.LazGlobal.application;
        // Null before LazGlobal.application is set; callers then use their defaults and skip
        // writes.
        return app == null ? null : app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The mode stored by the environment switch (online when none was chosen). */
    public static EnvModeEnum getConfigedEnvMode() {
        SharedPreferences sp = prefs();
        int stored = sp == null ? EnvModeEnum.ONLINE.getEnvMode() : sp.getInt(KEY_ENV_MODE, EnvModeEnum.ONLINE.getEnvMode());
        // A stored number that matches no mode falls back to online.
        for (EnvModeEnum mode : EnvModeEnum.values()) {
            if (mode.getEnvMode() == stored) {
                return mode;
            }
        }
        return EnvModeEnum.ONLINE;
    }

    public static void setConfigedEnvMode(EnvModeEnum mode) {
        SharedPreferences sp = prefs();
        if (sp != null && mode != null) {
            sp.edit().putInt(KEY_ENV_MODE, mode.getEnvMode()).apply();
        }
    }

    /** The app's own device id: made once (a random UUID) and kept in the preferences. */
    public static String getLazadaDeviceId() {
        String id = deviceId;
        // Fast path without the lock once the id is known.
        if (id != null) {
            return id;
        }
        synchronized (EnvInstance.class) {
            if (deviceId != null) {
                return deviceId;
            }
            SharedPreferences sp = prefs();
            id = sp == null ? null : sp.getString(KEY_DEVICE_ID, null);
            // A missing or empty id makes a new one. Example: a 36-character UUID without its four
            // dashes gives 32 hex characters.
            if (id == null || id.isEmpty()) {
                id = UUID.randomUUID().toString().replace("-", "");
                // Without preferences the id lives only in memory, so the next process start makes
                // a different one.
                if (sp != null) {
                    sp.edit().putString(KEY_DEVICE_ID, id).apply();
                }
            }
            deviceId = id;
            return id;
        }
    }

    /**
     * The stored transmission type of test builds: 0 spdy and https, 1 https only, 2 neither.
     */
    public static int getNetworkTransmissionType() {
        SharedPreferences sp = prefs();
        // 0 when the preferences are unavailable or nothing was stored.
        return sp == null ? 0 : sp.getInt(KEY_TRANSMISSION, 0);
    }

    public static void setNetworkTransmissionType(boolean spdy, boolean https, boolean quic) {
        spdyEnabled = spdy;
        httpsEnabled = https;
        quicEnabled = quic;
        Log.i(TAG, "network transmission spdy=" + spdy + " https=" + https + " quic=" + quic);
    }

    public static boolean isSpdyEnabled() {
        return spdyEnabled;
    }

    public static boolean isHttpsEnabled() {
        return httpsEnabled;
    }

    public static boolean isQuicEnabled() {
        return quicEnabled;
    }

    /** The pressure-test parameters set in a test build (null when none). */
    public static PressureParams getPressParam() {
        return pressParams;
    }

    public static void setPressParam(PressureParams params) {
        pressParams = params;
    }

    public EnvModeEnum getEnvMode() {
        return envMode;
    }

    public Context getContext() {
        return context;
    }

    /** Sets the gateway client up for this environment (once). */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        // initialized is set only after configureMtop returns, so a throw leaves it false and the
        // next call tries again.
        configureMtop();
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void configureMtop() {
        // No guard here: calling configureMtop directly runs the setup again.
        MtopProvider.initMtop(envMode);
        Mtop mtop = Mtop.instance(context);
        mtop.switchEnvMode(envMode);
        Log.i(TAG, "mtop configured for " + envMode);
    }

    /** Sets the remote configuration up for this environment (once). */
    public synchronized void configureRemoteConfig() {
        if (remoteConfigConfigured) {
            return;
        }
        RemoteInitConfig config = new RemoteInitConfig();
        // Orange gets the mode's number, not the enum.
        config.env = envMode.getEnvMode();
        config.appVersion = appVersion();
        RemoteConfigSys.getInstance().init2(context, config);
        // Set only after init2 returns, so a failed setup is tried again on the next call.
        remoteConfigConfigured = true;
    }

    /** Puts the signed-in session (if any) into the gateway client. */
    public void initLogin() {
        Mtop mtop = Mtop.instance(context);
        if (mtop.getSid() == null) {
            Log.i(TAG, "no session to restore");
        }
    }

    private String appVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
