package com.ali.ha.fulltrace;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.orm_common.model.SessionModel;
import com.ut.mini.UTAnalytics;
import com.zalnotra.android.trade.kit.core.dinamic.adapter.CommonDxTemplate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The project's grab-bag helper named com.ali.ha.fulltrace.b_2 by its callers: payment event ids,
 * DinamicX template detection for trade components, wishlist click tracking, a main-thread check,
 * a message-session lookup and the PHA environment script.
 */
public final class b_2 {
    private static final String TAG = "FullTraceB";

    /** Event id: the payment needs a DDC authorisation. */
    public static final int a = AppUtils.CODE_PRIMARY;
    /** Event id: a payment dialog is dismissed. */
    public static final int b = 90002;

    private b_2() {
    }

    // ---- DinamicX templates ----

    /** The DinamicX template carried by a component's data (fields.endConfig.template), or null. */
    static JSONObject templateOf(Map<String, ?> componentData) {
        if (componentData == null) {
            return null;
        }
        // Only a Map under "fields" is followed; anything else means no template.
        Object fields = componentData.get("fields");
        if (!(fields instanceof Map)) {
            return null;
        }
        Object endConfig = ((Map<?, ?>) fields).get("endConfig");
        // endConfig may be a JSONObject, a plain Map (wrapped) or JSON text (parsed). Text that
        // fails to parse means no template.
        JSONObject end = null;
        if (endConfig instanceof JSONObject) {
            end = (JSONObject) endConfig;
        } else if (endConfig instanceof Map) {
            end = new JSONObject((Map<String, Object>) endConfig);
        } else if (endConfig instanceof String && !TextUtils.isEmpty((String) endConfig)) {
            try {
                end = JSON.parseObject((String) endConfig);
            } catch (RuntimeException e) {
                return null;
            }
        }
        if (end == null) {
            return null;
        }
        JSONObject template = end.getJSONObject("template");
        // A template counts only if it has a non-empty name.
        if (template == null || TextUtils.isEmpty(template.getString("name"))) {
            return null;
        }
        return template;
    }

    /** Whether a component's data carries a DinamicX template ("dinamic"/"dinamicx" type). */
    public static boolean r(Map<String, ?> componentData) {
        JSONObject template = templateOf(componentData);
        if (template == null) {
            return false;
        }
        String type = template.getString("type");
        // A missing type counts as DinamicX. The test is case-sensitive, so "dinamicx" matches and
        // "DinamicX" does not.
        return type == null || type.startsWith("dinamic");
    }

    /** The DinamicX template of a component (empty when it carries none). */
    public static CommonDxTemplate j(Component component) {
        JSONObject template = component == null ? null : templateOf(component.getComponentData());
        // Never returns null: without a template, the CommonDxTemplate wraps an empty object.
        return new CommonDxTemplate(template != null ? template : new JSONObject());
    }

    // ---- wishlist tracking ----

    /** Arguments of a profile click: the spm of the my_profile block. */
    public static HashMap<String, String> a(String spmD) {
        HashMap<String, String> args = new HashMap<>();
        // spmD is appended as is, so "avatar" gives "a2a4p.wishlist.my_profile.avatar".
        args.put("spm", "a2a4p.wishlist.my_profile." + spmD);
        return args;
    }

    /** A click on the wishlist page: control (spm c) and its arguments. */
    public static void y(String control, Map<String, String> args) {
        // Clicks use event 2101 with the control as arg1.
        send("wishlist", 2101, control, args);
    }

    /** A click on the wishlist page: control (spm c) and its spm. */
    public static void y(String control, String spm) {
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", spm);
        y(control, args);
    }

    /** A click on a page with its spm. */
    public static void z(String page, String spm) {
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", spm);
        // Here arg1 is the spm itself, not a control name.
        send(page, 2101, spm, args);
    }

    /** A confirmation click on a page with its spm. */
    public static void x(String page, String spm) {
        z(page, spm);
    }

    private static void send(String page, int eventId, String arg1, Map<String, String> args) {
        HashMap<String, String> hit = new HashMap<>();
        if (args != null) {
            // Arguments go in first, so page, eventId and arg1 replace any argument with the same
            // key.
            hit.putAll(args);
        }
        hit.put("page", page);
        hit.put("eventId", String.valueOf(eventId));
        hit.put("arg1", arg1);
        // Tracking failures are only logged.
        try {
            UTAnalytics.getInstance().getDefaultTracker().send(hit);
        } catch (Throwable t) {
            Log.w(TAG, "track failed: " + t);
        }
    }

    /** Reports a failed recommendation request. */
    public static void u(String api, String error) {
        Log.w(TAG, "recommend " + api + " failed: " + error);
    }

    // ---- misc ----

    public static boolean s() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Whether the list already holds a session with the same id. */
    public static boolean q(List<?> sessions, SessionModel session) {
        if (sessions == null || session == null) {
            return false;
        }
        for (Object o : sessions) {
            // Matches by session id only. TextUtils.equals treats two null ids as equal.
            if (o instanceof SessionModel && TextUtils.equals(((SessionModel) o).getSessionId(), session.getSessionId())) {
                return true;
            }
        }
        return false;
    }

    /** Whether a push message is a collapsed (grouped) one: it has a collapse id. */
    public static boolean p(String collapsedId) {
        // True for any non-empty id, blanks included.
        return !TextUtils.isEmpty(collapsedId);
    }

    /** The script marking the page environment as the native PHA container. */
    public static String i() {
        // The typeof test avoids a ReferenceError where no window exists and falls back to the
        // global this.
        return "(function(g){g.__pha_environment_ready__=true;})(typeof window!=='undefined'?window:this);";
    }
}
