// Stands in for com.tmall.util.SafeModeUtil of an outside SDK, which the first commit uses but does not hold.
package com.tmall.util;

public class SafeModeUtil {
    public SafeModeUtil() {
    }

    private static SafeModeUtil _instance;

    public void clearAllData(android.content.Context p0, Object p1, Object p2) {
    }

    public void deleteFile(java.io.File p0) {
    }

    public static synchronized SafeModeUtil getInstance() {
        if (_instance == null) {
            _instance = new SafeModeUtil();
        }
        return _instance;
    }
}
