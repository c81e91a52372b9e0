/*
 * Serves two roles. With no arguments it is the fallback Highway client, whose send methods only
 * log an error under the tag held in tracker. With a SessionClient it is a compositor tracker that
 * forwards each record call as a named time to the mission created from that session.
 */
package com.zalnotra.android.highway;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.taobao.highway.HighwayClient;
import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.DefaultTixelMission;
import com.taobao.taopai.tracking.TixelMission;

import org.json.JSONObject;

public final class HighwayTracker implements HighwayClient, CompositorTracker {
    // Log tag when used as the default highway client, tixel mission when used as a compositor tracker.
    private Object tracker;

    /**
     * tracker holds a String here, which reportDefaultError casts back to use as the log tag.
     */
    public HighwayTracker() {
        tracker = "Highway";
    }

    /**
     * Creates the mission from the session's bootstrap and turns on compositor stats, adding face
     * detection stats only when the session's sub-mission is RECORE.
     */
    public HighwayTracker(SessionClient sessionClient) {
        tracker = sessionClient.getBootstrap().createMissionTracker(sessionClient);
        ((DefaultTixelMission) tracker).enableCompositorStats();
        if (SubMission.RECORE == ((DefaultSessionClient) sessionClient).getSubMission()) {
            ((TixelMission) tracker).enableFaceDetectStats();
        }
    }

    /**
     * Both sendEvent overloads call this and drop the event and its payload.
     */
    private void reportDefaultError() {
        AppLogger.e((String) tracker, "use default highway error");
    }

    @Override
    public final void sendEvent(String str) {
        reportDefaultError();
    }

    @Override
    public final void sendEvent(String str, JSONObject jSONObject) {
        reportDefaultError();
    }

    /**
     * Each record method casts tracker to the mission and records a time under its own fixed key,
     * here filter.
     */
    @Override
    public final void recordFilter() {
        ((DefaultTixelMission) ((TixelMission) tracker)).recordTime("filter", null);
    }

    @Override
    public final void recordBeauty() {
        ((DefaultTixelMission) ((TixelMission) tracker)).recordTime("beauty", null);
    }

    @Override
    public final String getValue(String str) {
        throw null;
    }

    @Override
    public final void removeValue(String str) {
        throw null;
    }

    @Override
    public final void setValue(String str, String str2) {
        throw null;
    }

    @Override
    public final void recordText() {
        ((DefaultTixelMission) ((TixelMission) tracker)).recordTime("text", null);
    }

    @Override
    public final void recordSticker() {
        ((DefaultTixelMission) ((TixelMission) tracker)).recordTime("sticker", null);
    }

    @Override
    public final void recordFace() {
        ((DefaultTixelMission) ((TixelMission) tracker)).recordTime("face", null);
    }

    @Override
    public final void recordEffect() {
        ((DefaultTixelMission) ((TixelMission) tracker)).recordTime("effect", null);
    }

    @Override
    public final void sendData(JSONObject jSONObject, String str, boolean z) {
        throw null;
    }
}
