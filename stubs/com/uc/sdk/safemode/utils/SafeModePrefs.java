// Stands in for com.uc.sdk.safemode.utils.SafeModePrefs of an outside SDK, which the first commit uses but does not hold.
package com.uc.sdk.safemode.utils;

public class SafeModePrefs {
    public SafeModePrefs() {
    }

    public static android.content.SharedPreferences getSharedPreferences(Object p0, String p1, String p2) {
        return null;
    }

    public static java.util.ArrayList toCrashRecords(java.util.HashMap p0) {
        return null;
    }
}
