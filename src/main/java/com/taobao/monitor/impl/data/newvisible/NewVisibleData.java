/*
 * Holds the timestamps of a native page's load and renders them as JSON with four stages:
 * onCreate, visible, usable and interactive. Each stage time is converted to the clock of
 * onCreatedSystemTime by taking its offset from createdTime. Any time of zero or less counts as
 * not reached and becomes -1. Setters fill the fields in any order before toString is called.
 */
package com.taobao.monitor.impl.data.newvisible;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewVisibleData {

    /**
     * Default written as the url value when setUrl is never called.
     */
    private String url = "NULL";
    /**
     * Base for every converted begin and end time in the JSON output.
     */
    private long onCreatedSystemTime = 0;
    /**
     * Reference point that visible, usable and interactive times are measured against, so it must
     * share their clock.
     */
    private long createdTime = 0;
    private long visibleTime = 0;
    private long usableTime = 0;
    private long interactiveTime = 0;
    /**
     * Written under the JSON key pageName.
     */
    private String extend = "";

    public String getType() {
        return "native";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setOnCreatedSystemTime(long onCreatedSystemTime) {
        this.onCreatedSystemTime = onCreatedSystemTime;
    }

    public void setCreatedTime(long created) {
        this.createdTime = created;
    }

    public void setVisibleTime(long visible) {
        this.visibleTime = visible;
    }

    public void setUsableTime(long usable) {
        this.usableTime = usable;
    }

    public void setInteractiveTime(long interactive) {
        this.interactiveTime = interactive;
    }

    @Override
    public final String toString() {
        JSONObject data = new JSONObject();
        // A JSONException here is swallowed, so the caller gets whatever keys were added before
        // the failure.
        try {
            data.put("type", "native");
            data.put("url", url);
            data.put("pageName", extend);
            JSONArray stages = new JSONArray();
            JSONObject stage1 = new JSONObject();
            stage1.put("stageName", "onCreate");
            stage1.put("beginTime", onCreatedSystemTime);
            stage1.put("createdTime", createdTime);
            // The onCreate stage has no length: its begin and end times are both
            // onCreatedSystemTime.
            stage1.put("endTime", onCreatedSystemTime);
            stages.put(stage1);
            JSONObject stage2 = new JSONObject();
            stage2.put("stageName", "visible");
            stage2.put("beginTime", onCreatedSystemTime);
            // With onCreatedSystemTime=1000, createdTime=50 and visibleTime=350, this gives a
            // visibleDuration of 300 and an endTime of 1300.
            stage2.put("visibleDuration", visibleTime <= 0 ? -1 : visibleTime - createdTime);
            stage2.put("endTime", visibleTime <= 0 ? -1 : onCreatedSystemTime + (visibleTime - createdTime));
            stages.put(stage2);
            JSONObject stage3 = new JSONObject();
            stage3.put("stageName", "usable");
            // Each stage begins where the previous one ended, so a missing visible time also makes
            // this beginTime -1.
            stage3.put("beginTime", visibleTime <= 0 ? -1 : onCreatedSystemTime + (visibleTime - createdTime));
            stage3.put("usableDuration", usableTime <= 0 ? -1 : usableTime - createdTime);
            stage3.put("endTime", usableTime <= 0 ? -1 : onCreatedSystemTime + (usableTime - createdTime));
            stages.put(stage3);
            JSONObject stage4 = new JSONObject();
            stage4.put("stageName", "interactive");
            // A zero or negative usableTime gives -1 here even when interactiveTime is set.
            stage4.put("beginTime", usableTime <= 0 ? -1 : onCreatedSystemTime + (usableTime - createdTime));
            stage4.put("interactiveDuration", interactiveTime <= 0 ? -1 : interactiveTime - createdTime);
            stage4.put("endTime", interactiveTime <= 0 ? -1 : onCreatedSystemTime + (interactiveTime - createdTime));
            stages.put(stage4);
            data.put("stages", stages);
        } catch (Exception e) {
        }
        return data.toString();
    }

}
