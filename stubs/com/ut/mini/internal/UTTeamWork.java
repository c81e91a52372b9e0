// Stand-in for the UT analytics SDK's UTTeamWork: the UT session id of this run, the activities
// whose exposures are tracked, and the H5 callbacks told about page calls from web pages.
package com.ut.mini.internal;

import android.app.Activity;
import android.content.Context;

import com.ut.mini.UTAnalytics;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTTeamWork {

    public interface H5JSCallback {
        void onH5JSCall(Object sender, Map<String, String> params);
    }

    private static final UTTeamWork INSTANCE = new UTTeamWork();

    private final String mUtsid = UUID.randomUUID().toString().replace("-", "");
    private final List<H5JSCallback> mH5JSCallbacks = new CopyOnWriteArrayList<>();
    private final Set<Activity> mExpoTracked = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());
    private String mTimeAdjustHost;

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    /** Kept only: no time service is asked here. */
    public void setHost4TimeAdjustService(Context context, String host) {
        mTimeAdjustHost = host;
    }

    public String getTimeAdjustHost() {
        return mTimeAdjustHost;
    }

    /** The session id, made once per process. */
    public String getUtsid() {
        return mUtsid;
    }

    /** Marks the activity as exposure-tracked and records the exposures of its tagged views now shown. */
    public void startExpoTrack(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (mExpoTracked) {
            mExpoTracked.add(activity);
        }
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
    }

    public boolean isExpoTracked(Activity activity) {
        synchronized (mExpoTracked) {
            return mExpoTracked.contains(activity);
        }
    }

    public void registerH5JSCallback(H5JSCallback callback) {
        if (callback != null && !mH5JSCallbacks.contains(callback)) {
            mH5JSCallbacks.add(callback);
        }
    }

    public void unRegisterH5JSCallback(H5JSCallback callback) {
        mH5JSCallbacks.remove(callback);
    }

    /** Tells every registered H5 callback about a page call from a web page. */
    public void dispatchH5JSCall(Object sender, Map<String, String> params) {
        for (H5JSCallback callback : mH5JSCallbacks) {
            callback.onH5JSCall(sender, params);
        }
    }
}
