// Stand-in for Weaver's WMLog: builds a log event (module, level, event name and id, extras) and
// writes it to android.util.Log.
package com.taobao.weaver.log;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class WMLog {
    private final String module;
    private final IWMLog.WMLogLevel level;
    private String event;
    private String eventId;
    private final Map<String, Object> extras = new LinkedHashMap<>();

    private WMLog(String module, IWMLog.WMLogLevel level) {
        this.module = module;
        this.level = level != null ? level : IWMLog.WMLogLevel.WMLogLevelInfo;
    }

    public static WMLog getInstance(String module, IWMLog.WMLogLevel level) {
        return new WMLog(module, level);
    }

    public WMLog buildEvent(String event, String eventId) {
        this.event = event;
        this.eventId = eventId;
        return this;
    }

    public WMLog extra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public void writeLog() {
        String msg = event + "(" + eventId + ") " + extras;
        String tag = "WMLog." + module;
        switch (level) {
            case WMLogLevelDebug:
                Log.d(tag, msg);
                break;
            case WMLogLevelWarn:
                Log.w(tag, msg);
                break;
            case WMLogLevelError:
                Log.e(tag, msg);
                break;
            default:
                Log.i(tag, msg);
                break;
        }
    }
}
