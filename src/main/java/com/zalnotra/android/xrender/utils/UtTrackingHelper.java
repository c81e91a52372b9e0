/*
 * Builds analytics hits for render events (init, click, request start and callback, request
 * exposure and its callback, state exposure, and template-driven events) and sends each through
 * UtTrackHelper.sendTrack. Each sender starts from a fresh copy of the instance's trackingInfo,
 * then layers on bound data, the component's name and path, and the arguments a UtTracking
 * describes. Page name, event id and arg1 to arg3 come from the UtTracking, with fixed fallbacks
 * when it is null or empty. Because later puts overwrite earlier keys, tracking arguments win over
 * bound data, which wins over trackingInfo.
 */
package com.zalnotra.android.xrender.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.analytics.core.model.LogField;
import com.ali.ha.fulltrace.UtTrackHelper;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.component.IComponent;
import com.zalnotra.android.xrender.data.DynamicDataParser;
import com.zalnotra.android.xrender.template.dsl.ActionDsl;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;
import com.zalnotra.android.xrender.template.dsl.UtTracking;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class UtTrackingHelper {

    /**
     * Sends a hit with event id 19999, arg1 XRender_init and null arg2 and arg3; it carries only
     * the instance's trackingInfo and reads no UtTracking.
     */
    public static void sendInitTrack(@NonNull InstanceContext context) {
        String pageName = context.currentPageName;
        pageName = TextUtils.isEmpty(pageName) ? "unknown" : pageName;

        int eventId = 19999;

        String arg1 = "XRender_init";
        String arg2 = null;
        String arg3 = null;

        HashMap<String, String> extraArgs = copyTrackingInfo(context.trackingInfo);
        UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, extraArgs).build());
    }

    /**
     * click track
     */
    public static void sendClickTrack(@NonNull IComponent component,
                                             @Nullable ActionDsl dsl, @Nullable HashMap<String, String> bindData) {
        // Unlike the other senders, this builds a control hit and then edits the built field map
        // directly for arg1 and the optional arg2, arg3 and event id.
        InstanceContext context = component.getContext();

        UtTracking tracking = null;
        if (dsl != null) {
            tracking = dsl.utTracking;
        }

        String pageName = getPageName(tracking, context.currentPageName);
        String eventName = getArg1OrDefault(tracking, "XRender_click");

        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, eventName);

        HashMap<String, String> arguments = copyTrackingInfo(context.trackingInfo);
        if (bindData != null && !bindData.isEmpty()) {
            arguments.putAll(bindData);
        }

        // Runs even when tracking is null; fillComponentInfo then adds only name and path.
        fillComponentInfo(component, tracking, arguments);
        builder.setProperties(arguments);

        // The puts below write straight into the built map, replacing any value the builder placed
        // under the same LogField keys.
        Map<String, String> trackers = builder.build();

        // arg1 is always set, either to tracking.arg1 or to XRender_click.
        trackers.put(LogField.ARG1.toString(), eventName);
        if (tracking != null && !TextUtils.isEmpty(tracking.arg2)) {
            trackers.put(LogField.ARG2.toString(), tracking.arg2);
        }
        if (tracking != null && !TextUtils.isEmpty(tracking.arg3)) {
            trackers.put(LogField.ARG3.toString(), tracking.arg3);
        }

        // The event id is replaced only when the template gives a non-zero one; otherwise whatever
        // the builder put there stays.
        if (tracking != null && tracking.eventId != 0) {
            trackers.put(LogField.EVENTID.toString(), String.valueOf(tracking.eventId));
        }

        UtTrackHelper.sendTrack(trackers);
    }

    public static void sendTrackingEvent(@NonNull InstanceContext context, @Nullable IComponent component, @Nullable UtTracking tracking) {
        // Template-driven event with no defaults: nothing is sent unless tracking has a non-zero
        // eventId and a non-empty arg1.
        if (tracking == null || tracking.eventId == 0 || TextUtils.isEmpty(tracking.arg1)) {
            return;
        }

        String pageName = getPageName(tracking, context.currentPageName);
        int eventId = tracking.eventId;

        String arg1 = tracking.arg1;
        String arg2 = tracking.arg2;
        String arg3 = tracking.arg3;

        HashMap<String, String> args = copyTrackingInfo(context.trackingInfo);
        // With a component, tracking.args are parsed through the component's parser, and
        // encodeArgs and maps also apply; without one, tracking.args are copied verbatim and
        // encodeArgs and maps are ignored.
        if (component != null) {
            fillComponentInfo(component, tracking, args);
        } else {
            if (tracking.args != null && !tracking.args.isEmpty()) {
                args.putAll(tracking.args);
            }
        }

        UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder(
                pageName, eventId, arg1, arg2, arg3, args).build());
    }

    /**
     * request callback track
     */
    public static void sendRequestCallbackTrack(@NonNull IComponent component, @Nullable UtTracking tracking, HashMap<String, String> bindData) {
        // bindData must be non-null, since isEmpty is called on it without a check; its entries
        // can be overwritten by name, path and tracking arguments.
        InstanceContext context = component.getContext();

        String pageName = getPageName(tracking, context.currentPageName);

        // Falls back to 19999 when tracking is null or its eventId is 0; the request and start
        // senders below use the same rule.
        int eventId = tracking == null || tracking.eventId == 0 ? 19999 : tracking.eventId;
        HashMap<String, String> args = copyTrackingInfo(context.trackingInfo);
        if (!bindData.isEmpty()) {
            args.putAll(bindData);
        }
        fillComponentInfo(component, tracking, args);
        String arg1 = getArg1OrDefault(tracking, "XRender_request_callback");
        String arg2 = tracking != null ? tracking.arg2 : null;
        String arg3 = tracking != null ? tracking.arg3 : null;

        UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, args).build());
    }

    /**
     * request expose track
     */
    public static void sendRequestExposeTrack(@NonNull InstanceContext context, @Nullable UtTracking tracking, @NonNull DynamicDataParser parser) {
        // No component is involved, so no name or path is added; tracking arguments are resolved
        // with the caller's parser instead.
        String pageName = getPageName(tracking, context.currentPageName);

        int eventId = tracking == null || tracking.eventId == 0 ? 19999 : tracking.eventId;
        HashMap<String, String> args = copyTrackingInfo(context.trackingInfo);
        fillTrackingArgs(args, tracking, parser);
        String arg1 = getArg1OrDefault(tracking, "XRender_req_exp");
        String arg2 = tracking != null ? tracking.arg2 : null;
        String arg3 = tracking != null ? tracking.arg3 : null;

        UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, args).build());
    }

    /**
     * request expose's callback
     */
    public static void sendRequestExposeCallbackTrack(@NonNull InstanceContext context, @Nullable UtTracking tracking, @NonNull DynamicDataParser parser,HashMap<String, String> bindData) {
        // Same as sendRequestExposeTrack but first merges bindData, which must be non-null;
        // tracking arguments can then overwrite its keys.
        String pageName = getPageName(tracking, context.currentPageName);

        int eventId = tracking == null || tracking.eventId == 0 ? 19999 : tracking.eventId;
        HashMap<String, String> args = copyTrackingInfo(context.trackingInfo);
        if (!bindData.isEmpty()) {
            args.putAll(bindData);
        }
        fillTrackingArgs(args, tracking, parser);
        String arg1 = getArg1OrDefault(tracking, "XRender_req_exp_callback");
        String arg2 = tracking != null ? tracking.arg2 : null;
        String arg3 = tracking != null ? tracking.arg3 : null;

        UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, args).build());
    }

    public static void sendStartRequestTrack(@NonNull IComponent component, @Nullable UtTracking tracking, @Nullable String data) {
        InstanceContext context = component.getContext();

        String pageName = getPageName(tracking, context.currentPageName);

        int eventId = tracking == null || tracking.eventId == 0 ? 19999 : tracking.eventId;
        HashMap<String, String> args = copyTrackingInfo(context.trackingInfo);
        // content is put before fillComponentInfo runs, so a tracking argument named content
        // replaces it.
        if (!TextUtils.isEmpty(data)) {
            args.put("content", data);
        }
        fillComponentInfo(component, tracking, args);
        String arg1 = getArg1OrDefault(tracking, "XRender_start_request");
        String arg2 = tracking != null ? tracking.arg2 : null;
        String arg3 = tracking != null ? tracking.arg3 : null;

        UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, args).build());
    }

    public static void sendStateExposeTrack(@NonNull IComponent component, @Nullable UtTracking tracking) {
        InstanceContext context = component.getContext();

        String pageName = getPageName(tracking, context.currentPageName);

        // The only sender whose fallback event id is 2201 instead of 19999.
        int eventId = tracking == null || tracking.eventId == 0 ? 2201 : tracking.eventId;
        HashMap<String, String> args = copyTrackingInfo(context.trackingInfo);
        fillComponentInfo(component, tracking, args);
        String arg1 = getArg1OrDefault(tracking, "XRender_state_exp");
        String arg2 = tracking != null ? tracking.arg2 : null;
        String arg3 = tracking != null ? tracking.arg3 : null;

        UtTrackHelper.sendTrack(new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, args).build());
    }

    /**
     * An empty arg1 counts as missing, just like a null tracking.
     */
    private static String getArg1OrDefault(@Nullable UtTracking tracking, @NonNull String defaultName) {
        return tracking != null && !TextUtils.isEmpty(tracking.arg1) ? tracking.arg1 : defaultName;
    }

    /**
     * Tries tracking.pageName, then the given default, then "unknown", so it never returns null or
     * empty; for example, an empty pageName with a null current page gives "unknown".
     */
    @NonNull
    private static String getPageName(@Nullable UtTracking tracking, String defaultName) {
        String pageName = tracking != null && !TextUtils.isEmpty(tracking.pageName) ? tracking.pageName : defaultName;
        return TextUtils.isEmpty(pageName) ? "unknown" : pageName;
    }

    /**
     * Adds the component DSL's name and path when they are non-empty, then the tracking arguments
     * resolved with the component's own data parser, which can overwrite name and path.
     */
    private static void fillComponentInfo(@NonNull IComponent component, @Nullable UtTracking tracking, @NonNull HashMap<String, String> args) {
        ComponentDsl componentDsl = component.getComponentDsl();
        String name = componentDsl.name;
        String path = componentDsl.path;
        if (!TextUtils.isEmpty(name)) {
            args.put("name", name);
        }
        if (!TextUtils.isEmpty(path)) {
            args.put("path", path);
        }

        fillTrackingArgs(args, tracking, component.getDataParser());
    }

    /**
     * Merges three optional sources in order, each able to overwrite keys from the ones before:
     * args values run through parseString, encodeArgs values run through parseTemplate and are
     * URL-encoded, and maps paths resolve to objects whose entries are copied.
     */
    private static void fillTrackingArgs(@NonNull HashMap<String, String> args, @Nullable UtTracking tracking, @NonNull DynamicDataParser parser) {
        if (tracking == null) {
            return;
        }

        if (tracking.args != null && !tracking.args.isEmpty()) {
            for (Map.Entry<String, String> entry : tracking.args.entrySet()) {
                // parse template
                args.put(entry.getKey(), parser.parseString(entry.getValue()));
            }
        }

        // 参数支持URLEncode编码
        if (tracking.encodeArgs != null && !tracking.encodeArgs.isEmpty()) {
            for (Map.Entry<String, String> entry : tracking.encodeArgs.entrySet()) {
                String key = entry.getKey();
                String value = parser.parseTemplate(entry.getValue());
                // An empty result is skipped, so an args entry under the same key is kept.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                try {
                    // Form encoding with UTF-8; for example, "a b&c" becomes "a+b%26c". If
                    // encoding throws, the key is left unset.
                    value = URLEncoder.encode(value, "UTF-8");
                    args.put(key, value);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        if (tracking.maps != null && !tracking.maps.isEmpty()) {
            for (String path : tracking.maps) {
                // Each path must resolve to a Map; anything else, including null, is skipped.
                Object map = parser.resolveObject(path);
                if (!(map instanceof Map)) {
                    continue;
                }

                Iterator<?> it = ((Map<?, ?>)map).entrySet().iterator();
                while (it.hasNext()) {
                    Object obj = it.next();
                    if (obj instanceof Map.Entry) {
                        Object subKey = ((Map.Entry)obj).getKey();
                        Object subValue = ((Map.Entry)obj).getValue();
                        // Keys and values of any type are converted with toString; entries with a
                        // null key or value are dropped.
                        if (subKey != null && subValue != null) {
                            args.put(subKey.toString(), subValue.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new mutable map on every call, so senders can add to it without changing the
     * instance's trackingInfo; a null or empty source gives an empty map.
     */
    @NonNull
    private static HashMap<String, String> copyTrackingInfo(@Nullable Map<String, String> source) {
        HashMap<String, String> args = new HashMap<>();
        if (source != null && !source.isEmpty()) {
            args.putAll(source);
        }
        return args;
    }

}
