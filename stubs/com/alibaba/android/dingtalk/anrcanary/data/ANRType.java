// Stands in for com.alibaba.android.dingtalk.anrcanary.data.ANRType of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public enum ANRType {
    NO_ANR,
    DIALOG_KILL,
    FOREGROUND_KILL,
    BACKGROUND_KILL,
    DIALOG_WAIT;
}
