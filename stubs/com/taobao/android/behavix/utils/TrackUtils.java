// Stands in for com.taobao.android.behavix.utils.TrackUtils of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix.utils;

public class TrackUtils {
    public TrackUtils() {
    }

    public static void commitEvent(String p0, String p1, java.util.HashMap p2) {
    }
}
