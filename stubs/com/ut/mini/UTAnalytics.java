// Stand-in for the UT analytics SDK's UTAnalytics: holds the default UTTracker, the session
// properties and user account, and the in-memory list of every hit recorded in this run
// (getSentHits); nothing is ever sent.
package com.ut.mini;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UTAnalytics {

    private static final UTAnalytics INSTANCE = new UTAnalytics();

    private final UTTracker mDefaultTracker = new UTTracker();
    private final Map<String, String> mSessionProperties = new HashMap<>();
    private final List<Map<String, String>> mHits = new ArrayList<>();
    private Application mApplication;
    private IUTApplication mUTApplication;
    private boolean mAutoPageTrack = true;
    private String mUserNick;
    private String mUserId;

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public UTTracker getDefaultTracker() {
        return mDefaultTracker;
    }

    /**
     * Only the channel and app version are read from utApplication, as tracker global properties;
     * unlike the real SDK, no analytics service or crash handler is started here.
     */
    public synchronized void setAppApplicationInstance(Application application, IUTApplication utApplication) {
        mApplication = application;
        mUTApplication = utApplication;
        if (utApplication != null) {
            String channel = utApplication.getUTChannel();
            if (channel != null) {
                mDefaultTracker.setGlobalProperty("channel", channel);
            }
            String version = utApplication.getUTAppVersion();
            if (version != null) {
                mDefaultTracker.setGlobalProperty("app_version", version);
            }
        }
    }

    public synchronized Application getApplication() {
        return mApplication;
    }

    /** The app key of the request authentication the app gave, or null. */
    public synchronized String getAppKey() {
        if (mUTApplication == null || mUTApplication.getUTRequestAuthInstance() == null) {
            return null;
        }
        return mUTApplication.getUTRequestAuthInstance().getAppkey();
    }

    public synchronized void turnOffAutoPageTrack() {
        mAutoPageTrack = false;
    }

    public synchronized boolean isAutoPageTrack() {
        return mAutoPageTrack;
    }

    public synchronized void updateSessionProperties(Map<String, String> properties) {
        if (properties != null) {
            for (Map.Entry<String, String> e : properties.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    mSessionProperties.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    synchronized Map<String, String> getSessionProperties() {
        return new HashMap<>(mSessionProperties);
    }

    public synchronized void updateUserAccount(String userNick, String userId) {
        mUserNick = userNick;
        mUserId = userId;
    }

    public synchronized String getUserNick() {
        return mUserNick;
    }

    public synchronized String getUserId() {
        return mUserId;
    }

    /**
     * Kept in memory only, unlike the real SDK, which uploads hits; the list grows until
     * clearSentHits is called.
     */
    synchronized void record(Map<String, String> hit) {
        mHits.add(hit);
    }

    /** Every hit recorded in this run, oldest first (copies). */
    public synchronized List<Map<String, String>> getSentHits() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> hit : mHits) {
            copy.add(new HashMap<>(hit));
        }
        return copy;
    }

    public synchronized void clearSentHits() {
        mHits.clear();
    }
}
