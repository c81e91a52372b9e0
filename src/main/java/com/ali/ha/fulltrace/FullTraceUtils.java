package com.ali.ha.fulltrace;

import android.util.Log;
import android.view.View;

import com.taobao.android.searchbaseframe.SCore;
import com.zaldelio.android.R;

import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.Collections;

/**
 * The project's helper imported as com.ali.ha.fulltrace.FullTraceUtils: lenient JSON strings, the
 * message font attributes, audio channel layouts, the recommend trigger source, the search core,
 * view marks for tracking, the wishlist component check and a small error logger.
 */
public final class FullTraceUtils {
    private static final String TAG = "FullTraceUtils";

    /** Font attributes of the message texts: name, style, underline. */
    public static final int[] FONT_ATTRS = {R.attr.msg_fontTextName, R.attr.msg_fontTextStyle, R.attr.msg_fontUnderLine};

    /** LazSwipeRefreshLayout's attribute: whether it shows the custom loading header (default false). */
    public static final int[] SWIPE_REFRESH_ATTRS = {R.attr.useCustomHeader};

    /** FontSwitchCompat's attribute: the thumb width in pixels (0 = the switch's own). */
    public static final int[] SWITCH_ATTRS = {R.attr.thumbWidth};

    /** The search pages' shared core. */
    public static SCore searchCore = LasCore.CORE;
    /**
     * Both fields start as the same object. They are public, and reassigning one does not change
     * the other.
     */
    public static SCore core = LasCore.CORE;

    /**
     * Volatile so every thread sees the last record. Type and source are written one after the
     * other, not as a pair.
     */
    private static volatile String triggerType = "0";
    private static volatile String triggerSource = "";
    /**
     * Weak keys let marked views be collected without being unmarked. The sets are not
     * synchronized.
     */
    private static final Set<View> MARKED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static final Set<View> TRACKED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private FullTraceUtils() {
    }

    /** The string at key, or def when it is missing. */
    public static String optString(String key, String def, Map<String, ?> json) {
        if (json == null) {
            return def;
        }
        Object v = json.get(key);
        // A key that is present with a null value also gives def; other values are stringified.
        return v == null ? def : String.valueOf(v);
    }

    /**
     * The channel layout (FFmpeg AV_CH_* bits) of a channel count: 1 front centre, 2 front
     * left+right, 3..8 the usual surround layouts; 0 when unknown.
     */
    public static long getChannelLayout(int channels) {
        // Zero, negative counts and counts above 8 give 0.
        switch (channels) {
            case 1: return 0x4L;
            case 2: return 0x3L;
            case 3: return 0x7L;
            case 4: return 0x107L;
            case 5: return 0x607L;
            case 6: return 0x60FL;
            case 7: return 0x70FL;
            case 8: return 0x63FL;
            default: return 0L;
        }
    }

    /** Records what triggered the recommendation ("0" none, "1" an anchor click) and its source. */
    public static void record(String type, String source) {
        triggerType = type;
        triggerSource = source;
    }

    /**
     * Does the same as record.
     */
    public static void setTriggerSource(String type, String source) {
        record(type, source);
    }

    public static String getTriggerType() {
        return triggerType;
    }

    public static String getTriggerSource() {
        return triggerSource;
    }

    /** Marks (or unmarks) a view whose clicks are traced. */
    public static void markView(View view, boolean mark) {
        // Null views are ignored here and report false in the checks below.
        if (view == null) {
            return;
        }
        if (mark) {
            MARKED.add(view);
        } else {
            MARKED.remove(view);
        }
    }

    /** Turns exposure tracking of a view on or off. */
    public static void trackView(View view, boolean track) {
        if (view == null) {
            return;
        }
        if (track) {
            TRACKED.add(view);
        } else {
            TRACKED.remove(view);
        }
    }

    public static boolean isMarked(View view) {
        return view != null && MARKED.contains(view);
    }

    public static boolean isTracked(View view) {
        return view != null && TRACKED.contains(view);
    }

    /** Whether a component of an unlisted tag is rendered: it carries a DinamicX template. */
    public static boolean shouldCreateComponent(Map<String, ?> componentData) {
        // Applies the same test as AppUtils.isDinamicTemplate, so components without such a
        // template are not created.
        return b_2.r(componentData);
    }

    /** A small error logger. */
    public static final class Logger {
        private static final Logger INSTANCE = new Logger();

        public static Logger getInstance() {
            return INSTANCE;
        }

        public void logError(String tag, String msg, Throwable t, boolean report) {
            // A null tag falls back to this class's tag.
            Log.e(tag == null ? TAG : tag, msg, t);
        }
    }
}
