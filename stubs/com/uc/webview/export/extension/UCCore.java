// Stand-in for the UC engine's core loader (com.uc.webview.export.extension.UCCore): there is no
// UC engine here, so the pre-init stages and core events are accepted and do nothing.
package com.uc.webview.export.extension;

import android.content.Context;

public class UCCore {
    private static int lastPreInitStage;

    /** Records the stage only; the system web view needs no pre-loading. */
    public static void preInitCore(int stage, Context context, Object... args) {
        lastPreInitStage = stage;
    }

    public static int getLastPreInitStage() {
        return lastPreInitStage;
    }

    public static void notifyCoreEvent(int event, Object data) {
    }

    public static void onLowMemory() {
    }
}
