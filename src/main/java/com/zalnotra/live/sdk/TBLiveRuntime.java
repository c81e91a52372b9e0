/*
 * Keeps one shared set of host settings for the live SDK in a lazily created single instance, with
 * the Application held statically so setApplication works before that instance exists. Hosts call
 * setUp with the application, a biz code and an optional token, then install adapters and
 * strategies through setters that other code reads back through getters. Navigation and log
 * adapters start with defaults, while the three strategies stay null and env stays -1 until set.
 */
package com.zalnotra.live.sdk;

import android.app.Application;

import com.zalnotra.live.sdk.interfaces.IAppBackgroundStrategy;
import com.zalnotra.live.sdk.interfaces.ILoginStrategy;
import com.zalnotra.live.sdk.interfaces.ISmallWindowStrategy;
import com.zalnotra.live.sdk.interfaces.LogAdapter;
import com.zalnotra.live.sdk.interfaces.NavigationAdapter;

public class TBLiveRuntime {

    /**
     * Volatile so the double-checked read in getInstance never sees a reference to a
     * half-constructed object.
     */
    private volatile static TBLiveRuntime instance;
    /**
     * Static rather than per-instance, so setApplication can store it without creating the
     * singleton.
     */
    private static Application application;

    private NavigationAdapter navigationAdapter = new DefaultNavigationAdapter();
    private LogAdapter logAdapter = new DefaultLogAdapter();
    private ILoginStrategy loginStrategy;
    private ISmallWindowStrategy smallWindowStrategy;
    private IAppBackgroundStrategy appBackgroundStrategy;
    private String bizCode;
    private String token;
    /**
     * -1 marks that setEnv has not been called yet.
     */
    private int env = -1;
    private boolean hasDynamicFeature = false;

    private TBLiveRuntime() {
    }

    public static TBLiveRuntime getInstance() {

        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (TBLiveRuntime.class) {
                if (instance == null) {
                    instance = new TBLiveRuntime();
                }
            }

        }
        return instance;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public final boolean isHasDynamicFeature() {
        return hasDynamicFeature;
    }

    public IAppBackgroundStrategy getAppBackgroundStrategy() {
        return appBackgroundStrategy;
    }

    public Application getApplication() {
        return application;
    }

    public String getBizCode() {
        return bizCode;
    }

    public int getEnv() {
        return env;
    }

    public LogAdapter getLogAdapter() {
        return logAdapter;
    }

    public ILoginStrategy getLoginStrategy() {
        return loginStrategy;
    }

    public NavigationAdapter getNavigationAdapter() {
        return navigationAdapter;
    }

    public ISmallWindowStrategy getSmallWindowStrategy() {
        return smallWindowStrategy;
    }

    public String getToken() {
        return token;
    }

    public void setAppBackgroundStrategy(IAppBackgroundStrategy appBackgroundStrategy) {
        this.appBackgroundStrategy = appBackgroundStrategy;
    }

    public void setEnv(int env) {
        this.env = env;
    }

    public void setHasDynamicFeature(boolean hasDynamicFeature) {
        this.hasDynamicFeature = hasDynamicFeature;
    }

    public void setLogAdapter(LogAdapter logAdapter) {
        this.logAdapter = logAdapter;
    }

    public void setLoginStrategy(ILoginStrategy loginStrategy) {
        this.loginStrategy = loginStrategy;
    }

    public void setNavigationAdapter(NavigationAdapter navigationAdapter) {
        this.navigationAdapter = navigationAdapter;
    }

    public void setSmallWindowStrategy(ISmallWindowStrategy smallWindowStrategy) {
        this.smallWindowStrategy = smallWindowStrategy;
    }

    public void setUp(Application application, String bizCode) {
        setUp(application, bizCode, null);
    }

    public void setUp(Application application, String bizCode, String token) {
        // Writes the same static field as setApplication, so whichever of the two runs later wins.
        TBLiveRuntime.application = application;
        this.bizCode = bizCode;
        this.token = token;
    }

}
