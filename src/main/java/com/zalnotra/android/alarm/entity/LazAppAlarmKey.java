/*
 * Forms alarm keys as bizType_errorCode; toString uses the same form and ignores bizScene.
 */
package com.zalnotra.android.alarm.entity;

import androidx.annotation.NonNull;

public class LazAppAlarmKey {

    public String bizType;
    public String errorCode;
    public String bizScene;

    public static String buildKey(String bizType, String errorCode) {
        // A null part becomes the text null, for example "null_E01".
        return bizType + "_" + errorCode;
    }

    @NonNull
    @Override
    public final String toString() {
        return buildKey(this.bizType, this.errorCode);
    }
}
