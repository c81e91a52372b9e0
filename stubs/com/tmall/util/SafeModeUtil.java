package com.tmall.util;

// Stands in for com.tmall.util.SafeModeUtil of an outside SDK, which the first commit uses but does not hold.
public class SafeModeUtil {
    public SafeModeUtil() {
    }

    private static SafeModeUtil _instance;

    public static synchronized SafeModeUtil getInstance() {
        if (_instance == null) {
            _instance = new SafeModeUtil();
        }
        return _instance;
    }
}
