// Stands in for com.taobao.android.behavix.VisitCounter of the BehaviX user-behaviour SDK.
package com.taobao.android.behavix;

public class VisitCounter {
    public VisitCounter() {
    }

    public static int getAppInTimes() {
        return 0;
    }

    public static int getPageEnterTimes(String p0, java.util.List p1) {
        return 0;
    }
}
