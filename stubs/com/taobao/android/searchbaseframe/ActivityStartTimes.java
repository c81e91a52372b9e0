// Stands in for com.taobao.android.searchbaseframe.ActivityStartTimes of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe;

public class ActivityStartTimes {
    public ActivityStartTimes() {
    }

    public static java.util.Map getStartTimes() {
        return null;
    }
}
