package com.alibaba.android.dingtalk.anrcanary.data;

// Stands in for com.alibaba.android.dingtalk.anrcanary.data.ANRType of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class ANRType {
    public ANRType() {
    }

    public static final String BACKGROUND_KILL = "BACKGROUND_KILL";
    public static final String DIALOG_KILL = "DIALOG_KILL";
    public static final String DIALOG_WAIT = "DIALOG_WAIT";
    public static final String FOREGROUND_KILL = "FOREGROUND_KILL";
    public static final String NO_ANR = "NO_ANR";
}
