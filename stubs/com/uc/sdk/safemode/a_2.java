// Stand-in for the UC safe-mode SDK's entry point (com.uc.sdk.safemode.a_2, obfuscated name kept): keeps the
// configuration built with a_3 and, when started, counts consecutive crashed launches of the watched process
// (as the callback reports them) in SharedPreferences "sf_safemode". The recovery process and its screens are not
// rebuilt here, so safe mode never takes over a launch: a() is false and c() (the recovery level run) is -1.
package com.uc.sdk.safemode;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

public class a_2 {
    private static final String TAG = "SafeMode";
    private static volatile a_2 sInstance = new a_2(null);

    private final Config config;
    private boolean started;

    public a_2() {
        this(null);
    }

    private a_2(Config config) {
        this.config = config;
    }

    /** Installs the configuration built by a_3 and answers the SDK instance. */
    public static synchronized a_2 b(Config config) {
        sInstance = new a_2(config);
        return sInstance;
    }

    /** The SDK instance (without configuration until b(...) ran). */
    public static a_2 e() {
        return sInstance;
    }

    /** Whether safe mode is handling this launch (recovery running): never, in this stand-in. */
    public boolean a() {
        return false;
    }

    /** The recovery level that ran before this launch, or -1 when none ran. */
    public int c() {
        return -1;
    }

    /** Starts watching: records whether the last launch of the process crashed. */
    public void d() {
        if (started || config == null || config.application == null) {
            return;
        }
        started = true;
        boolean lastCrash = false;
        try {
            lastCrash = config.callback != null && config.callback.isLastTimeCrash();
        } catch (Throwable th) {
            Log.w(TAG, "isLastTimeCrash failed", th);
        }
        SharedPreferences prefs = config.application.getSharedPreferences("sf_safemode", 0);
        String key = "crash_count_" + config.processName;
        int count = lastCrash ? prefs.getInt(key, 0) + 1 : 0;
        prefs.edit().putInt(key, count).apply();
        Log.i(TAG, "watching " + config.processName + ", consecutive crashed launches: " + count);
    }

    /** What a_3 builds. */
    public static final class Config {
        final Application application;
        final String processName;
        final boolean optionB;
        final boolean optionD;
        final com.uc.sdk.safemode.callback.a_2 callback;

        Config(Application application, String processName, boolean optionB, boolean optionD, com.uc.sdk.safemode.callback.a_2 callback) {
            this.application = application;
            this.processName = processName;
            this.optionB = optionB;
            this.optionD = optionD;
            this.callback = callback;
        }
    }

    /** Builder of the configuration. */
    public static final class a_3 {
        private final Application application;
        private String processName;
        private boolean optionB;
        private boolean optionD;
        private com.uc.sdk.safemode.callback.a_2 callback;

        public a_3(Application application) {
            this.application = application;
            this.processName = application != null ? application.getPackageName() : "";
        }

        /** The process to watch (the main process is named after the package). */
        public a_3 f(String processName) {
            this.processName = processName;
            return this;
        }

        /** A switch of the SDK; kept, not needed by this stand-in. */
        public a_3 b() {
            optionB = true;
            return this;
        }

        /** A switch of the SDK; kept, not needed by this stand-in. */
        public a_3 d() {
            optionD = true;
            return this;
        }

        /** The app's recovery callback. */
        public a_3 e(com.uc.sdk.safemode.callback.a_2 callback) {
            this.callback = callback;
            return this;
        }

        public Config a() {
            return new Config(application, processName, optionB, optionD, callback);
        }
    }
}
