/*
 * Static helpers that report mission popup, floating entry, session, page indicator and navigation
 * bar events. Each track method starts from buildBaseParams, which seeds the country code and
 * copies entries from the map's nested "args" object, then writes its own keys. Last it sets "spm"
 * from buildSpm and hands the map to UtTracker's sendPageEvent, sendControlClick or
 * sendAlternateEvent, always with SPMC_POPUP_SERVERSIDE as the first argument. Event-specific keys
 * are written after the copied args, so they overwrite any args entry with the same name. No state
 * is kept between calls.
 */
package com.zalnotra.android.interaction.shake.tracking;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.interaction.analytics.UtTracker;
import com.zalnotra.android.interaction.missions.service.bean.MissionsBean;
import com.zalnotra.android.interaction.utils.StringUtils2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class MissionAnalytics {
    /**
     * Each event id also forms the last segment of the spm string built for that event.
     */
    public static final String EVENTID_POPUP_SHOW = "benefit_popup_show";
    public static final String EVENTID_POPUP_CLICK = "benefit_popup_click";

    public static final String EVENTID_FLOAT_SHOW = "benefit_popup_float_show";
    public static final String EVENTID_FLOAT_CLICK = "benefit_popup_float_click";
    public static final String EVENTID_FLOAT_CLOSE = "benefit_popup_float_close";

    public static final String EVENTID_SESSION_CLICK = "benefit_popup_session_click";
    public static final String EVENTID_SESSION_START = "benefit_popup_session_start";
    public static final String EVENTID_SESSION_CLOSE = "benefit_popup_session_close";

    public static final String EVENTID_DELEGATE_ERROR = "benefit_popup_error_tracking";
    /**
     * Default second spm segment, used when the caller's map is null or has no "spmb" value.
     */
    public static final String SPMB = "13920316";
    /**
     * Plays three roles: first argument to every UtTracker call, third spm segment, and, in the
     * float click and close events, both page name and page URL.
     */
    public static final String SPMC_POPUP_SERVERSIDE = "lazada_mission_sdk";

    public static final String KEY_PAGE_NAME = "pageName";
    public static final String KEY_PAGE_URL = "pageUrl";
    public static final String KEY_ACTION_URL = "actionUrl";
    public static final String KEY_TIMER = "timerByMilliSecond";
    public static final String KEY_SPM = "spm";




    public static final String EVENTID_NAVIGATION_BAR_SHOW = "navigation_bar_show";
    public static final String EVENTID_NAVIGATION_BAR_SLIDE_OUT = "navigation_bar_slide_out";
    public static final String EVENTID_NAVIGATION_BAR_SESSION_CLICK = "navigation_bar_click";
    public static final String EVENTID_NAVIGATION_BAR_SESSION_START = "navigation_bar_session_start";
    public static final String EVENTID_NAVIGATION_BAR_SESSION_CLOSE = "navigation_bar_session_close";
    public static final String EVENTID_NAVIGATION_BAR_ESESSION_ERROR = "navigation_bar_error_tracking";

    public static final String EVENTID_PAGE_INDICATOR_SHOW = "browse_page_indicator_show";
    public static final String EVENTID_PAGE_INDICATOR_CLICK = "browse_page_indicator_click";

    /**
     * The country code is always present, and extra may be null. The nested "args" value is cast
     * to a fastjson JSONObject and each of its values to String.
     */
    private static HashMap<String, String> buildBaseParams(Map<String, Object> extra){
        HashMap<String, String> params = new HashMap<>();
        params.put("country", I18NMgt.getInstance(LazGlobal.application).getENVCountry().getCode());
        if (extra != null){
            try {
                // A failed cast, of args itself or of one value, ends the copy there and is
                // swallowed. Entries already copied stay, and the rest, in iteration order, are
                // dropped.
                if (extra.containsKey("args")) {
                    JSONObject args = (JSONObject)extra.get("args");
                    Iterator<Map.Entry<String, Object>> entries = args.entrySet().iterator();
                    while (entries.hasNext()){
                        Map.Entry<String, Object> entry = entries.next();
                        params.put(entry.getKey(), (String)entry.getValue());
                    }
                }
            }catch (Exception ex){
                //ignore
            }

        }
        return params;
    }

    /**
     * One map serves both as the source of copied args and of the "spmb" lookup in buildSpm. A
     * null map leaves only country, page name, action URL and spm.
     */
    public static void trackPopupShow(String pageName, String actionUrl, Map extra){
        HashMap<String, String> params = buildBaseParams(extra);
        params.put(KEY_PAGE_NAME, pageName);
        params.put(KEY_ACTION_URL, actionUrl);
        params.put(KEY_SPM, buildSpm( EVENTID_POPUP_SHOW, extra));
        UtTracker.sendPageEvent(SPMC_POPUP_SERVERSIDE, EVENTID_POPUP_SHOW, params);
    }

    /**
     * Delegate pop-up error reporting
     */
    public static void trackPopupError(String actionUrl, String msg, Map args){
        // Uses a fixed "errorPage" page name and always stores msg under "message", even when
        // blank. The session and navigation bar methods instead skip a blank message.
        HashMap<String, String> params = buildBaseParams(args);
        params.put("message",msg);
        params.put(KEY_PAGE_NAME, "errorPage");
        params.put(KEY_ACTION_URL,actionUrl);
        params.put(KEY_SPM,buildSpm(EVENTID_DELEGATE_ERROR, args));
        UtTracker.sendAlternateEvent(SPMC_POPUP_SERVERSIDE, EVENTID_DELEGATE_ERROR, params);
    }

    public static void trackPopupClick(String pageName, String actionUrl, Map args){
        HashMap<String, String> params = buildBaseParams(args);
        params.put(KEY_PAGE_NAME, pageName);
        params.put(KEY_ACTION_URL,actionUrl);
        params.put(KEY_SPM,buildSpm(EVENTID_POPUP_CLICK, args));
        UtTracker.sendControlClick(SPMC_POPUP_SERVERSIDE, EVENTID_POPUP_CLICK, params);
    }

    public static void trackFloatShow(String actionUrl, Map args){
        HashMap<String, String> params = buildBaseParams(args);
        // This literal page name is the same text as SPMC_POPUP_SERVERSIDE.
        params.put(KEY_PAGE_NAME, "lazada_mission_sdk");
        params.put(KEY_ACTION_URL,actionUrl);
        params.put(KEY_SPM,buildSpm(EVENTID_FLOAT_SHOW, args));
        UtTracker.sendPageEvent(SPMC_POPUP_SERVERSIDE, EVENTID_FLOAT_SHOW, params);
    }

    public static void trackFloatClick(long time, String actionUrl, Map args){
        HashMap<String, String> params = buildBaseParams(args);
        params.put(KEY_PAGE_NAME, SPMC_POPUP_SERVERSIDE);
        params.put(KEY_PAGE_URL, SPMC_POPUP_SERVERSIDE);
        params.put(KEY_ACTION_URL,actionUrl);
        // The time is stored as its decimal string, so 1500 becomes "1500".
        params.put(KEY_TIMER,time+"");
        params.put(KEY_SPM,buildSpm(EVENTID_FLOAT_CLICK, args));
        UtTracker.sendControlClick(SPMC_POPUP_SERVERSIDE, EVENTID_FLOAT_CLICK, params);
    }

    /**
     * Builds the same keys as trackFloatClick but sends through sendAlternateEvent instead of
     * sendControlClick.
     */
    public static void trackFloatClose(long time, String actionUrl, Map args){
        HashMap<String, String> params = buildBaseParams(args);
        params.put(KEY_PAGE_NAME, SPMC_POPUP_SERVERSIDE);
        params.put(KEY_PAGE_URL, SPMC_POPUP_SERVERSIDE);
        params.put(KEY_ACTION_URL,actionUrl);
        params.put(KEY_TIMER,time+"");
        params.put(KEY_SPM,buildSpm(EVENTID_FLOAT_CLOSE, args));
        UtTracker.sendAlternateEvent(SPMC_POPUP_SERVERSIDE, EVENTID_FLOAT_CLOSE, params);
    }

    public static void trackSessionClick(String pageName, String actionUrl, Map args){
        HashMap<String, String> params = buildBaseParams(args);
        params.put(KEY_PAGE_NAME, pageName);
        params.put(KEY_ACTION_URL,actionUrl);
        params.put(KEY_SPM,buildSpm(EVENTID_SESSION_CLICK, args));
        UtTracker.sendControlClick(SPMC_POPUP_SERVERSIDE, EVENTID_SESSION_CLICK, params);
    }

    public static void trackSessionStart(String pageName, String actionUrl, String message, Map args, boolean result){
        HashMap<String, String> params = buildBaseParams(args);
        // The boolean becomes "success" or "failed". The message key is added only when the
        // message is not blank, so a blank message leaves the key out.
        params.put("result",result?"success": "failed");
        params.put(KEY_PAGE_NAME,pageName);
        params.put(KEY_ACTION_URL,actionUrl);
        if (!StringUtils2.isBlank(message)) {
            params.put("message",message);
        }
        params.put(KEY_SPM,buildSpm(EVENTID_SESSION_START, args));
        UtTracker.sendAlternateEvent(SPMC_POPUP_SERVERSIDE, EVENTID_SESSION_START, params);
    }

    /**
     * @see #EVENTID_SESSION_CLOSE
     */
    public static void trackSessionClose(long duration, String pageName, String actionUrl, String reasonCode, Map args){
        HashMap<String, String> params = buildBaseParams(args);
        params.put("duration", String.valueOf(duration));
        // reasonCode is forwarded unchanged as "disappearType", whereas the navigation bar close
        // always sends "1".
        params.put("disappearType", reasonCode);
        params.put(KEY_PAGE_NAME,pageName);
        params.put(KEY_ACTION_URL,actionUrl);
        params.put(KEY_SPM,buildSpm(EVENTID_SESSION_CLOSE, args));
        UtTracker.sendAlternateEvent(SPMC_POPUP_SERVERSIDE, EVENTID_SESSION_CLOSE, params);
    }

    /**
     * Produces "a2a4p.<spmb>.lazada_mission_sdk.<eventId>". spmb is read from the top level of
     * args, not from its nested "args" entry, and a non-null value is stringified. Example: args
     * with spmb 12345 and EVENTID_POPUP_CLICK gives
     * "a2a4p.12345.lazada_mission_sdk.benefit_popup_click". Null args gives
     * "a2a4p.13920316.lazada_mission_sdk.benefit_popup_click".
     */
    private static String buildSpm(String eventId, Map args){
        StringBuilder builder = new StringBuilder();
        String spmb;
        if (args != null){
            // When args has no "spmb" entry, the default SPMB is used.
            Object spmbValue = args.get("spmb");
            spmb = spmbValue != null ? String.valueOf(spmbValue) : SPMB;
        }else {
            spmb = SPMB;
        }
        builder.append(new StringBuilder("a2a4p.").append(StringUtils2.defaultIfEmpty(spmb, SPMB)).toString())
               .append(".")
               .append(SPMC_POPUP_SERVERSIDE)
               .append(".")
               .append(eventId);
        return builder.toString();
    }


    /**
     * -------------------page indicator tracking----------------
     */

    public static void trackPageIndicatorShow(MissionsBean missionsBean) {
        // No extra map is passed, so only the country code is seeded. The pageName key is stored
        // with a null value, and spm uses the default SPMB.
        HashMap<String, String> params = buildBaseParams(null);
        params.put(KEY_PAGE_NAME, null);
        if (!StringUtils2.isEmpty(null)) {
            params.put(KEY_ACTION_URL, null);
        }
        // Mission fields are copied only when both the bean and its condition exist.
        // missionTemplateId goes through String.valueOf, so it is stored as text.
        if (missionsBean != null && missionsBean.getMissionCondition() != null) {
            params.put("pageType", missionsBean.getMissionCondition().getPageType());
            params.put("indicatorType", missionsBean.getMissionCondition().getIndicatorType());
            params.put("browseType", missionsBean.getMissionCondition().getBrowseType());
            params.put("effectEntry", missionsBean.getMissionCondition().getEffectEntry());
            params.put("missionTemplateId", String.valueOf(missionsBean.getMissionTemplateId()));
        }
        params.put(KEY_SPM, buildSpm(EVENTID_PAGE_INDICATOR_SHOW, null));
        UtTracker.sendPageEvent(SPMC_POPUP_SERVERSIDE, EVENTID_PAGE_INDICATOR_SHOW, params);
    }

    public static void trackPageIndicatorClick(MissionsBean missionsBean, String pageName, String actionUrl) {
        // Unlike the other methods, this one catches any Throwable and drops it, including
        // failures in buildBaseParams or the tracker call.
        try {
            HashMap<String, String> params = buildBaseParams(null);
            params.put(KEY_PAGE_NAME, null);
            if (!StringUtils2.isEmpty(null)) {
                params.put(KEY_ACTION_URL, null);
            }
            // The pageName argument is stored as "clickType" and actionUrl as "fold", each only
            // when non-empty. The "pageName" key itself stays null.
            if (!TextUtils.isEmpty(pageName)) {
                params.put("clickType", pageName);//click or show
            }
            if (!TextUtils.isEmpty(actionUrl)) {
                params.put("fold", actionUrl);//open or close
            }
            if (missionsBean != null && missionsBean.getMissionCondition() != null) {
                params.put("pageType", missionsBean.getMissionCondition().getPageType());
                params.put("indicatorType", missionsBean.getMissionCondition().getIndicatorType());
                params.put("browseType", missionsBean.getMissionCondition().getBrowseType());
                params.put("effectEntry", missionsBean.getMissionCondition().getEffectEntry());
                params.put("missionTemplateId", String.valueOf(missionsBean.getMissionTemplateId()));
            }
            params.put(KEY_SPM, buildSpm(EVENTID_PAGE_INDICATOR_CLICK, null));
            UtTracker.sendControlClick(SPMC_POPUP_SERVERSIDE, EVENTID_PAGE_INDICATOR_CLICK, params);
        } catch (Throwable e) {
        }
    }

    /**
     * -------------------navigation bar tracking----------------
     */
    public static void trackNavigationBarShow(String pageName, String actionUrl) {
        // Navigation bar methods pass null to buildBaseParams and buildSpm. They carry only the
        // country code plus their own keys, and spm uses the default SPMB.
        HashMap<String, String> params = buildBaseParams(null);
        params.put(KEY_PAGE_NAME, pageName);
        params.put(KEY_ACTION_URL, actionUrl);
        params.put(KEY_SPM, buildSpm(EVENTID_NAVIGATION_BAR_SHOW, null));
        UtTracker.sendPageEvent(SPMC_POPUP_SERVERSIDE, EVENTID_NAVIGATION_BAR_SHOW, params);
    }

    /**
     * A slide-out goes through sendControlClick, the same channel as a bar click.
     */
    public static void trackNavigationBarSlideOut(String pageName, String actionUrl) {
        HashMap<String, String> params = buildBaseParams(null);
        params.put(KEY_PAGE_NAME, pageName);
        params.put(KEY_ACTION_URL, actionUrl);
        params.put(KEY_SPM, buildSpm(EVENTID_NAVIGATION_BAR_SLIDE_OUT, null));
        UtTracker.sendControlClick(SPMC_POPUP_SERVERSIDE, EVENTID_NAVIGATION_BAR_SLIDE_OUT, params);
    }

    /**
     * Records the result and an optional non-blank message like the session start, but goes
     * through sendControlClick rather than sendAlternateEvent.
     */
    public static void trackNavigationBarClick(String pageName, String actionUrl, String message, boolean result) {
        HashMap<String, String> params = buildBaseParams(null);
        params.put("result", result ? "success" : "failed");
        if (!StringUtils2.isBlank(message)) {
            params.put("message", message);
        }
        params.put(KEY_PAGE_NAME, pageName);
        params.put(KEY_ACTION_URL, actionUrl);
        params.put(KEY_SPM, buildSpm(EVENTID_NAVIGATION_BAR_SESSION_CLICK, null));
        UtTracker.sendControlClick(SPMC_POPUP_SERVERSIDE, EVENTID_NAVIGATION_BAR_SESSION_CLICK, params);
    }

    public static void trackNavigationBarSessionStart(String pageName, String actionUrl, String message, boolean result) {
        HashMap<String, String> params = buildBaseParams(null);
        params.put("result", result ? "success" : "failed");
        params.put(KEY_PAGE_NAME, pageName);
        params.put(KEY_ACTION_URL, actionUrl);
        if (!StringUtils2.isBlank(message)) {
            params.put("message", message);
        }
        params.put(KEY_SPM, buildSpm(EVENTID_NAVIGATION_BAR_SESSION_START, null));
        UtTracker.sendAlternateEvent(SPMC_POPUP_SERVERSIDE, EVENTID_NAVIGATION_BAR_SESSION_START, params);
    }

    /**
     * @see #EVENTID_NAVIGATION_BAR_SESSION_CLOSE
     */
    public static void trackNavigationBarSessionClose(long duration, String pageName, String actionUrl) {
        HashMap<String, String> params = buildBaseParams(null);
        // disappearType is fixed at "1" for every navigation bar close, unlike trackSessionClose,
        // which takes a caller-given reason.
        params.put("disappearType", "1");
        params.put(KEY_PAGE_NAME, pageName);
        params.put(KEY_ACTION_URL, actionUrl);
        params.put("duration", String.valueOf(duration));
        params.put(KEY_SPM, buildSpm(EVENTID_NAVIGATION_BAR_SESSION_CLOSE, null));
        UtTracker.sendAlternateEvent(SPMC_POPUP_SERVERSIDE, EVENTID_NAVIGATION_BAR_SESSION_CLOSE, params);
    }

    /**
     * The message is added only when not blank, and the event goes through sendAlternateEvent.
     */
    public static void trackNavigationBarError(String pageName, String actionUrl, String msg) {
        HashMap<String, String> params = buildBaseParams(null);
        if (!StringUtils2.isBlank(msg)) {
            params.put("message", msg);
        }
        params.put(KEY_PAGE_NAME, pageName);
        params.put(KEY_ACTION_URL, actionUrl);
        params.put(KEY_SPM, buildSpm(EVENTID_NAVIGATION_BAR_ESESSION_ERROR, null));
        UtTracker.sendAlternateEvent(SPMC_POPUP_SERVERSIDE, EVENTID_NAVIGATION_BAR_ESESSION_ERROR, params);
    }
}
