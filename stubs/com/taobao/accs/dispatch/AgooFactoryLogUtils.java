// Stand-in for the agoo message log holder (com.taobao.accs.dispatch.AgooFactoryLogUtils): the AgooFactory
// stand-in logs each message it receives through the hook set here.
package com.taobao.accs.dispatch;

public class AgooFactoryLogUtils {
    private static volatile AgooFactoryLog sLog;

    public static void setAgooFactoryLog(AgooFactoryLog log) {
        sLog = log;
    }

    /** Hands a received message intent to the app's hook for display (nothing without a hook). */
    public static void showNotification(android.content.Intent intent) {
        AgooFactoryLog l = sLog;
        if (l != null) {
            l.c(intent);
        }
    }

    public static void log(String scene, Object... items) {
        AgooFactoryLog l = sLog;
        if (l != null) {
            l.b(scene, items);
        }
    }
}
