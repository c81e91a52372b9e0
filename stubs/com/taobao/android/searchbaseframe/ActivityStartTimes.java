// Stands in for com.taobao.android.searchbaseframe.ActivityStartTimes of the search base frame.
package com.taobao.android.searchbaseframe;

public class ActivityStartTimes {
    public ActivityStartTimes() {
    }

    public static java.util.Map getStartTimes() {
        return null;
    }
}
