// Stand-in for the ANR canary SDK's IntensiveTaskManager: the list of messages known to be heavy work; nothing here registers any, so none is.
package com.alibaba.android.dingtalk.anrcanary.utils;

public class IntensiveTaskManager {
    private static final java.util.Set<String> INTENSIVE_MESSAGES = java.util.Collections.emptySet();

    /** The list would be kept across launches and dropped on an app update; it is empty here. */
    public static void clearOnVersionChange() {
    }

    public static boolean hasIntensiveTask(String message) {
        return message != null && INTENSIVE_MESSAGES.contains(message);
    }

    /** Whether the task is a known heavy one: none is known here. */
    public static boolean isIntensive(Object taskInfo, Object stackInfo) {
        return false;
    }
}
