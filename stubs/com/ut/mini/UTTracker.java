// Stand-in for the UT analytics SDK's UTTracker: completes each hit the callers build (page,
// event id, args, global and page properties), hands it to the registered UT plugins and keeps it
// in UTAnalytics' in-memory list and the log. Nothing is sent anywhere.
package com.ut.mini;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.module.plugin.UTPluginMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class UTTracker {

    static final String TAG = "UTAnalytics";

    private final Map<String, String> mGlobalProperties = new HashMap<>();
    private final Map<View, Map<String, String>> mExposureTags = new WeakHashMap<>();

    public synchronized void setGlobalProperty(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            mGlobalProperties.remove(key);
        } else {
            mGlobalProperties.put(key, value);
        }
    }

    public synchronized String getGlobalProperty(String key) {
        return key == null ? null : mGlobalProperties.get(key);
    }

    public synchronized void removeGlobalProperty(String key) {
        if (key != null) {
            mGlobalProperties.remove(key);
        }
    }

    /** Completes the hit and records it (never sent). */
    public void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> record;
        synchronized (this) {
            record = new HashMap<>(mGlobalProperties);
        }
        record.putAll(UTAnalytics.getInstance().getSessionProperties());
        for (Map.Entry<String, String> e : hit.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                record.put(e.getKey(), e.getValue());
            }
        }
        moveField(record, "_field_page", LogField.PAGE);
        moveField(record, "_field_event_id", LogField.EVENTID);
        moveField(record, "_field_arg1", LogField.ARG1);
        moveField(record, "_field_arg2", LogField.ARG2);
        moveField(record, "_field_arg3", LogField.ARG3);
        if (TextUtils.isEmpty(record.get(LogField.PAGE.toString()))) {
            String page = UTPageHitHelper.getInstance().getCurrentPageName();
            if (page != null) {
                record.put(LogField.PAGE.toString(), page);
            }
        }
        String user = UTAnalytics.getInstance().getUserId();
        if (user != null) {
            record.put("_user_id", user);
        }
        record.put("_timestamp", String.valueOf(System.currentTimeMillis()));

        int eventId = parseEventId(record.get(LogField.EVENTID.toString()));
        Map<String, String> args = new HashMap<>(record);
        for (LogField field : LogField.values()) {
            args.remove(field.toString());
        }
        Map<String, String> extra = UTPluginMgr.getInstance().dispatch(record.get(LogField.PAGE.toString()), eventId,
                record.get(LogField.ARG1.toString()), record.get(LogField.ARG2.toString()),
                record.get(LogField.ARG3.toString()), args);
        if (extra != null) {
            record.putAll(extra);
        }
        UTAnalytics.getInstance().record(record);
        Log.i(TAG, "hit " + record);
    }

    private static void moveField(Map<String, String> record, String key, LogField field) {
        String value = record.remove(key);
        if (value != null) {
            record.put(field.toString(), value);
        }
    }

    private static int parseEventId(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void pageAppear(Object page) {
        UTPageHitHelper.getInstance().pageAppear(page, null, false);
    }

    public void pageAppear(Object page, String pageName) {
        UTPageHitHelper.getInstance().pageAppear(page, pageName, false);
    }

    public void pageAppearDonotSkip(Object page) {
        UTPageHitHelper.getInstance().pageAppear(page, null, true);
    }

    public void pageAppearDonotSkip(Object page, String pageName) {
        UTPageHitHelper.getInstance().pageAppear(page, pageName, true);
    }

    /** Records the page-view hit (event 2001) of the page, unless it was skipped. */
    public void pageDisAppear(Object page) {
        Map<String, String> hit = UTPageHitHelper.getInstance().pageDisAppear(page);
        if (hit != null) {
            send(hit);
        }
    }

    public void skipPage(Object page) {
        UTPageHitHelper.getInstance().skipPage(page);
    }

    public void skipPageBack(Object page) {
        UTPageHitHelper.getInstance().skipPage(page);
    }

    /** The page shown next, when it is one shown before (a step back), records no page view. */
    public void skipNextPageBack() {
        UTPageHitHelper.getInstance().skipNextPageBack();
    }

    public void updatePageName(Object page, String pageName) {
        UTPageHitHelper.getInstance().updatePageName(page, pageName);
    }

    public void updatePageProperties(Object page, Map<String, String> properties) {
        UTPageHitHelper.getInstance().updatePageProperties(page, properties);
    }

    public void updatePageUrl(Object page, Uri url) {
        UTPageHitHelper.getInstance().updatePageUrl(page, url);
    }

    public void updatePageStatus(Object page, UTPageStatus status) {
        UTPageHitHelper.getInstance().updatePageStatus(page, status);
    }

    public void updateNextPageProperties(Map<String, String> properties) {
        UTPageHitHelper.getInstance().updateNextPageProperties(properties);
    }

    public void updateNextPageUtparam(String utparam) {
        UTPageHitHelper.getInstance().updateNextPageUtparam(utparam);
    }

    public Map<String, String> getPageProperties(Object page) {
        return UTPageHitHelper.getInstance().getPageProperties(page);
    }

    public Map<String, String> getPageAllProperties(Activity activity) {
        return UTPageHitHelper.getInstance().getPageAllProperties(activity);
    }

    public String getPageSpmUrl(Activity activity) {
        return UTPageHitHelper.getInstance().getPageSpmUrl(activity);
    }

    public String getPageSpmPre(Activity activity) {
        return UTPageHitHelper.getInstance().getPageSpmPre(activity);
    }

    /** Tags a view for exposure: refreshExposureData records a 2201 hit for each tagged view shown. */
    public void setExposureTag(View view, String arg1, String arg2, Map<String, String> args) {
        if (view == null) {
            return;
        }
        Map<String, String> tag = new HashMap<>();
        if (args != null) {
            tag.putAll(args);
        }
        tag.put(LogField.EVENTID.toString(), "2201");
        if (arg1 != null) {
            tag.put(LogField.ARG1.toString(), arg1);
        }
        if (arg2 != null) {
            tag.put(LogField.ARG2.toString(), arg2);
        }
        synchronized (mExposureTags) {
            mExposureTags.put(view, tag);
        }
    }

    public void refreshExposureData() {
        refreshExposureData(null);
    }

    /** Records an exposure hit for every tagged view now shown (of the given arg1 when not null). */
    public void refreshExposureData(String arg1) {
        List<Map<String, String>> shown = new ArrayList<>();
        synchronized (mExposureTags) {
            for (Map.Entry<View, Map<String, String>> e : mExposureTags.entrySet()) {
                Map<String, String> tag = e.getValue();
                if (e.getKey().isShown() && (arg1 == null || arg1.equals(tag.get(LogField.ARG1.toString())))) {
                    shown.add(new HashMap<>(tag));
                }
            }
        }
        for (Map<String, String> hit : shown) {
            send(hit);
        }
    }
}
