// Stands in for com.alibaba.android.dingtalk.anrcanary.data.ANRType of the ANR canary / diagnosis SDK.
package com.alibaba.android.dingtalk.anrcanary.data;

public enum ANRType {
    NO_ANR,
    DIALOG_KILL,
    FOREGROUND_KILL,
    BACKGROUND_KILL,
    DIALOG_WAIT;
}
