package com.alvavia.android.address.tracker;

import com.alvavia.android.address.form.parser.tracker.AddressLeaveEditingInfo;

import java.util.HashMap;

/**
 * Tracks the address editor's results: saves, failed input checks and, when the editor is
 * left, how long it was open and whether it was saved. The editing info of the open editor is
 * kept in leaveEditingInfo, shared with the checkout page that opened it.
 */
public final class AddressTracker {
    /** The editing info of the editor that is open, or null. */
    public static AddressLeaveEditingInfo leaveEditingInfo;

    /** Id of this process's tracking session, sent with each event of trackEvent. */
    private static final String TRACKER_ID = java.util.UUID.randomUUID().toString();

    private AddressTracker() {
    }

    /** A named event of the web container, tagged with this session's tracker id. */
    public static void trackEvent(String event) {
        // A null or empty event sends nothing.
        if (event == null || event.isEmpty()) {
            return;
        }
        // The id is made once per process, so every event in one run carries the same trackerId
        // and a new run gets a new one.
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(
                new com.ut.mini.UTHitBuilders.UTCustomHitBuilder(event).setProperty("trackerId", TRACKER_ID).build());
    }

    public static String getTrackerId() {
        return TRACKER_ID;
    }

    /** A web page opened from an address that is neither trusted nor listed as third party. */
    public static void trackUrl(String url) {
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(
                new com.ut.mini.UTHitBuilders.UTCustomHitBuilder("web_unknown_url").setProperty("url", url).build());
    }

    /** Forgets the editing info, so no leave event is sent for it. */
    public static void reset() {
        leaveEditingInfo = null;
    }

    /** A save of the editor: result is "success" or "fail". */
    public static void trackSaveResult(String pageName, String fromScene, String createType, String result) {
        HashMap<String, String> params = AddressTracker2.buildParams(fromScene, createType);
        // A null result is dropped by AddressTracker2.send, so the event then has no "result" key.
        params.put("result", result);
        AddressTracker2.trackClick(pageName, "/lzd_addr.addr_mobile.save_result",
                AddressTracker2.buildSpm(pageName, "save_result", result), params);
    }

    /** An input that failed its check: the rule type, the value, the rule and the message. */
    public static void trackValidateFailed(String pageName, String fromScene, String ruleType, String value,
            String rule, String message) {
        // No create type is passed, so these events carry only fromScene.
        HashMap<String, String> params = AddressTracker2.buildParams(fromScene, null);
        params.put("ruleType", ruleType);
        params.put("value", value);
        params.put("rule", rule);
        params.put("message", message);
        AddressTracker2.trackExposure(pageName, "/lzd_addr.addr_mobile.validate_failed",
                AddressTracker2.buildSpm(pageName, "validate", "failed"), params);
    }

    /**
     * Sends the leave event of the open editor (time spent, saved or not, last error) and
     * forgets it; nothing is sent when no editor is tracked.
     */
    public static void reportLeaveEditing() {
        // The info is taken and cleared before sending, so a second call sends nothing and each
        // editor's leave event goes out at most once.
        AddressLeaveEditingInfo info = leaveEditingInfo;
        leaveEditingInfo = null;
        if (info == null) {
            return;
        }
        HashMap<String, String> params = AddressTracker2.buildParams(info.scene, info.type);
        params.put("from", info.from);
        // Without an enter time, start is the current time and stayTime comes out as about 0.
        long start = info.enterTime == null ? System.currentTimeMillis() : info.enterTime;
        params.put("stayTime", String.valueOf(System.currentTimeMillis() - start));
        params.put("saved", String.valueOf(info.hasSavedResult));
        params.put("afterSearch", String.valueOf(info.isAfterSearch));
        // A null error message or search type is left out of the event by send.
        params.put("saveErrorMsg", info.saveErrorMsg);
        params.put("lastSearchType", info.lastSearchType);
        AddressTracker2.trackExposure(info.pageName, "/lzd_addr.addr_mobile.leave_editing",
                AddressTracker2.buildSpm(info.pageName, "leave_editing", "exp"), params);
    }
}
