// Stand-in for the UC safe-mode SDK's entry point (com.uc.sdk.safemode.a_2, obfuscated name kept): keeps the
// configuration built with a_3 and, when started, hands the watched process on to the SDK's client (SafeModeClient,
// in src/main/java), which counts crashed launches as the callback reports them and starts the recovery (its screen
// SafeModeActivity for a callback with a view) at 3 crashed launches within 10 s (the client's own example; doubled
// once a recovery ran). a() tells whether the recovery took this launch, c() the recovery policy that ran before it.
package com.uc.sdk.safemode;

import android.app.Application;

import com.uc.sdk.safemode.client.SafeModeClient;
import com.uc.sdk.safemode.model.SafeModeParameter;

import java.util.HashMap;

public class a_2 {
    /**
     * Starts as an instance without configuration, so e() never returns null, and d() on it
     * returns without watching anything.
     */
    private static volatile a_2 sInstance = new a_2(null);

    private final Config config;
    private SafeModeClient client;
    private boolean recovering;

    private a_2(Config config) {
        this.config = config;
    }

    /** Installs the configuration built by a_3 and answers the SDK instance. */
    public static synchronized a_2 b(Config config) {
        // Each call replaces the instance. A client started on the previous one is not carried
        // over, so a() and c() on the new one report nothing until its d() runs.
        sInstance = new a_2(config);
        return sInstance;
    }

    /** The SDK instance (without configuration until b(...) ran). */
    public static a_2 e() {
        return sInstance;
    }

    /** Whether safe mode took this launch (the client started the recovery). */
    public boolean a() {
        return recovering;
    }

    /** The recovery policy that ran before this launch (99 the custom one), or -1 when none ran. */
    public int c() {
        // -1 also whenever d() has not started a client on this instance.
        return client == null ? -1 : client.getRecoveryIndex();
    }

    /** Starts watching: the client records whether the last launch crashed and starts the recovery. */
    public void d() {
        // Runs at most once per instance. Without a configuration or an application nothing is
        // watched, and a() stays false.
        if (client != null || config == null || config.application == null) {
            return;
        }
        SafeModeParameter parameter = new SafeModeParameter();
        parameter.mSafeModeCallback = config.callback;
        // Fixed here; the builder has no setter for either threshold.
        parameter.mCrashHowMuchTimes = 3;
        parameter.mInHowMuchSeconds = 10;
        HashMap<String, SafeModeParameter> parameters = new HashMap<>();
        // Keyed by process name; only the one process named in the builder is registered.
        parameters.put(config.processName, parameter);
        client = SafeModeClient.init(config.application, parameters);
        // Read once when watching starts; a() does not change afterwards.
        recovering = client.watchCrash();
    }

    /** What a_3 builds. */
    public static final class Config {
        final Application application;
        final String processName;
        final com.uc.sdk.safemode.callback.a_2 callback;

        Config(Application application, String processName, com.uc.sdk.safemode.callback.a_2 callback) {
            this.application = application;
            this.processName = processName;
            this.callback = callback;
        }
    }

    /** Builder of the configuration. */
    public static final class a_3 {
        private final Application application;
        private String processName;
        private com.uc.sdk.safemode.callback.a_2 callback;

        public a_3(Application application) {
            this.application = application;
            // Defaults to the package name. Without an application it is empty, and d() returns
            // early in that case anyway.
            this.processName = application != null ? application.getPackageName() : "";
        }

        /** The process to watch (the main process is named after the package). */
        public a_3 f(String processName) {
            this.processName = processName;
            return this;
        }

        /** A switch of the SDK that this stand-in does not need. */
        public a_3 b() {
            return this;
        }

        /** A switch of the SDK that this stand-in does not need. */
        public a_3 d() {
            return this;
        }

        /** The app's recovery callback. */
        public a_3 e(com.uc.sdk.safemode.callback.a_2 callback) {
            this.callback = callback;
            return this;
        }

        public Config a() {
            return new Config(application, processName, callback);
        }
    }
}
