package com.zalnotra.android;

import android.content.Intent;

import java.util.HashMap;

/**
 * One log record of the push-message path: the scene (where in the code it was written), the
 * intent being handled and other key/value details, reported by AgooPushReportUtil.
 */
public class MessageLogInfo {
    private final String scene;
    private Intent intent;
    /**
     * Returned as is by getOtherInfo, so callers can change it directly.
     */
    private final HashMap<String, String> otherInfo = new HashMap<>();

    public MessageLogInfo(String scene, Intent intent) {
        this.scene = scene;
        this.intent = intent;
    }

    public String getScene() {
        return scene;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public HashMap<String, String> getOtherInfo() {
        return otherInfo;
    }

    public void putInfo(String key, String value) {
        // Null keys are dropped; null values are kept.
        if (key != null) {
            otherInfo.put(key, value);
        }
    }

    /** Adds every entry of the map (null map: nothing). */
    public void putAllInfo(java.util.Map<String, String> info) {
        if (info == null) {
            return;
        }
        for (java.util.Map.Entry<String, String> entry : info.entrySet()) {
            putInfo(entry.getKey(), entry.getValue());
        }
    }

    public void putErrorMsg(String errorMsg) {
        // Writes straight to the map and replaces an earlier errorMsg entry.
        otherInfo.put("errorMsg", errorMsg);
    }

    @Override
    public String toString() {
        // The intent is left out of the text.
        return "MessageLogInfo{scene=" + scene + ", info=" + otherInfo + "}";
    }
}
