/*
 * Process-wide tracker, reached through getInstance, that records how the app was entered.
 * trackEntry reads the launching intent's data URI, and trackPush takes a push URL. Both feed
 * track, which builds a new TrafficTag from the referrer, the URI's mkttid parameter and a
 * generated id. It then publishes the tag as the "atuid" global analytics property and sends a
 * "traffic_all" hit with the raw link. The getters read the most recent tag and URIs, so they
 * reflect whichever call ran last.
 */
package com.zalnotra.android.traffic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alvavia.android.compat.utils.MrvLogger;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.List;

public class TrafficTracker {
    /**
     * Set on every trackEntry call, including push-tagged launches that are not tracked.
     */
    private Uri entryUri;
    private Uri currentUri;
    private String appLinkSessionID;

    /**
     * Replaced only when a whole tag build succeeds, so a failed build leaves the previous tag in
     * place.
     */
    private TrafficTag tag = TrafficTag.defaultTag;

    private void track(Activity activity, Uri uri, boolean isPush) {
        try {
            TrafficTag tagLocal = new TrafficTag();
            String refer = getReferApp(activity);
            if (!TextUtils.isEmpty(refer)) {
                try {
                    MrvLogger.logDebug("TrafficTracker", ("origin refer:" + refer));
                    Uri referUri = Uri.parse(refer);
                    String scheme = referUri.getScheme();
                    String authority = referUri.getHost();
                    String path = referUri.getPath();
                    StringBuilder stringBuilder = new StringBuilder(32);
                    if (!TextUtils.isEmpty(scheme)) {
                        stringBuilder.append(scheme).append("://");
                    }
                    if (!TextUtils.isEmpty(authority)) {
                        stringBuilder.append(authority);
                    }
                    if(!TextUtils.isEmpty(path)) {
                        stringBuilder.append(path);
                    }
                    // If none of the parts exist, the raw referrer string is kept.
                    if (stringBuilder.length() > 0) {
                        refer = stringBuilder.toString();
                    }
                    MrvLogger.logDebug("TrafficTracker", ("final refer:" + refer));
                } catch (Throwable exp) {
                    MrvLogger.logError("TrafficTracker", ("parse refer failed:" + refer));
                }
            }

            String mktTid = "";
            String launchType = "main";
            // A null or empty URI leaves launchType "main" and mktTid empty.
            if(uri != null && !TextUtils.isEmpty(uri.toString())) {
                try {
                    launchType = isPush ? "push" : "link";
                    // For an opaque URI this throws UnsupportedOperationException. launchType is
                    // already "push" or "link" by then, but the url stays empty.
                    mktTid = uri.getQueryParameter("mkttid");
                    tagLocal.setUrl(uri.toString());
                } catch (Throwable exp) {
                    MrvLogger.logError("TrafficTracker", ("result parse error:" + uri.toString() + " error:" + exp.toString()));
                }
            }

            String id = TrafficIdGenerator.generateId(activity);
            // With no mkttid in the URI, the generated id stands in, so mktTid and id match.
            if (TextUtils.isEmpty(mktTid)) {
                mktTid = id;
            }

            tagLocal.setId(id);
            tagLocal.setMktID(mktTid);
            tagLocal.setAppRefer(refer);
            tagLocal.setLaunchType(launchType);
            this.tag = tagLocal;

        } catch (Throwable exp) {
            MrvLogger.reportException("TrafficTracker", "TrafficTracker.generateTag genearate tag failed", exp);
        }

        try {
            // Runs even if the build above failed, in which case it publishes the previous tag.
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("atuid", tag.toString());
        } catch (Throwable exp) {
            MrvLogger.reportException("TrafficTracker", "TrafficTracker.initUTPropety init traffic ut property error", exp);
        }

        String link = null;
        try {
            if (uri != null) {
                link = uri.toString();
            }
            UTHitBuilders.UTCustomHitBuilder utCustomHitBuilder = new UTHitBuilders.UTCustomHitBuilder("traffic_all");
            utCustomHitBuilder.setEventPage("traffic_all");
            // rawlink is null when no URI was given.
            utCustomHitBuilder.setProperty("rawlink", link);
            UTAnalytics.getInstance().getDefaultTracker().send(utCustomHitBuilder.build());
        } catch (Throwable exp) {
            MrvLogger.reportException("TrafficTracker", ("TrafficTracker.monitorTraffic monitor unknown traffic error:" + link), exp);
        }
    }

    public final void trackEntry(Activity activity) {
        if(activity == null) {
            MrvLogger.logError("TrafficTracker", "activity is null");
            return;
        }

        Intent intent = activity.getIntent();

        // The intent may carry no data, leaving uri null and the launch tracked as "main".
        Uri uri = (intent == null || intent.getData() == null) ? null : intent.getData();
        entryUri = uri;

        boolean isPush = uri != null ? uri.getBooleanQueryParameter("pushtag", false) : false;
        // Push-tagged URIs are left for trackPush, so currentUri is not updated here.
        if(isPush) {
            return;
        }

        currentUri = uri;
        track(activity, uri, false);
    }

    /**
     * Sets an empty string. Before any set call, the getter returns null.
     */
    public final void resetAppLinkSessionID() {
        appLinkSessionID = ("");
    }

    public final void trackPush(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if(activity == null) {
            MrvLogger.logError("TrafficTracker", "activity is null");
            return;
        }

        try {
            // Uri.parse itself does not validate, so the try mainly guards track.
            currentUri = Uri.parse(url);
            track(activity, currentUri, true);
        } catch (Throwable exp) {
            MrvLogger.reportException("TrafficTracker", "TrafficTracker.trackPush track failed:", exp);
        }
    }

    private static String getReferApp(Activity activity) {
        String refer = "";
        try {
            // Uses getReferrer only above API 21, because it was added at API 22.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Uri referrer = activity.getReferrer();
                if (referrer != null) {
                    refer = referrer.toString();
                }

                MrvLogger.logDebug("dtest", ("result result:" + refer));
            } else {
                List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager)
                    activity.getSystemService("activity")).getRunningTasks(2);
                // Up to two tasks are scanned. The last one whose base package differs from this
                // app wins.
                for(ActivityManager.RunningTaskInfo taskInfo : runningTasks) {
                    if (!taskInfo.baseActivity.getPackageName().equals(activity.getPackageName())) {
                        refer = taskInfo.baseActivity.getPackageName();
                    }
                }
            }
        } catch (Throwable exp) {
            MrvLogger.reportException("TrafficTracker", "TrafficTracker.getReferApp get app refer error:", exp);
        }

        return refer;
    }

    public static TrafficTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getAppLinkSessionID() {
        return appLinkSessionID;
    }

    public Uri getEntryForwardUri() {
        return entryUri;
    }

    /**
     * Before any successful track this and the other tag getters read defaultTag, so they return
     * empty strings.
     */
    public String getLaunchType() {
        return tag.launchType;
    }

    public String getMkttid() {
        return tag.mktTid;
    }

    public String getTrafficTag() {
        return tag.toString();
    }

    public Uri getUri() {
        return currentUri;
    }

    public String getUrl() {
        return tag.getUrl();
    }

    public void setAppLinkSessionID(String appLinkSession) {
        appLinkSessionID = appLinkSession;
    }

    /**
     * Holder class delays creating the instance until getInstance is first called, with
     * initialisation guarded by the class loader.
     */
    private static final class InstanceHolder {
        public static final TrafficTracker INSTANCE = new TrafficTracker();
    }
}
