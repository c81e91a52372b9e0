// Stand-in for PopLayer's trigger state (com.alibaba.poplayer.trigger.InternalTriggerController): when
// triggering started and the page now shown (uri and key), as the trigger service records them.
package com.alibaba.poplayer.trigger;

import android.app.Activity;

public class InternalTriggerController {
    public static long startTime = System.currentTimeMillis();

    private static String sCurUri = "";
    private static String sCurKeyCode = "";

    /** The key of an activity's page: its class name and identity. */
    public static String h(Activity activity) {
        if (activity == null) {
            return "";
        }
        return activity.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(activity));
    }

    /** The uri of the page now shown. */
    public static synchronized String l() {
        return sCurUri;
    }

    /** The key of the page now shown. */
    public static synchronized String i() {
        return sCurKeyCode;
    }

    /** Records the page now shown (PopLayer calls it on each page event). */
    public static synchronized void setCurrent(String uri, String keyCode) {
        sCurUri = uri == null ? "" : uri;
        sCurKeyCode = keyCode == null ? "" : keyCode;
    }
}
