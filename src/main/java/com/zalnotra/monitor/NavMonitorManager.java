/*
 * Holds one process-wide NavMonitor and turns navigation reports into maps for it. The instance is
 * created when getInstance is first called. setMonitor must be called before report, or nothing is
 * tracked.
 */
package com.zalnotra.monitor;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public final class NavMonitorManager {
    private NavMonitor monitor;

    public static NavMonitorManager getInstance() {
        return NavMonitorHolder.instance;
    }

    public final void report(String code, Uri url, String info) {

        // Any Throwable, including the NullPointerException thrown while no monitor is set, is
        // swallowed here, so this block never fails the caller.
        try {
            HashMap map = new HashMap();
            map.put("code", code);
            // The code key is always added, even when null. The info and url keys are added only
            // when they are non-empty. For example, a null url becomes "" and leaves out the url
            // key.
            if (!TextUtils.isEmpty(info)) {
                map.put("info", info);
            }
            String uri = url == null ? "" : url.toString();
            if (!TextUtils.isEmpty(uri)) {
                map.put("url", uri);
            }
            monitor.track(map);
        } catch (Throwable e) {

        }
        if (monitor != null) {
            TextUtils.isEmpty(code);
        }
    }

    public final void setMonitor(com.zalnotra.monitor.NavMonitor monitor) {
        this.monitor = monitor;
    }


    private static final class NavMonitorHolder {
        protected static NavMonitorManager instance = new NavMonitorManager();
    }
}
