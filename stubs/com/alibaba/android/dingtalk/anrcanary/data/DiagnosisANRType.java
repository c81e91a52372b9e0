// Stand-in for the ANR canary SDK's DiagnosisANRType: how the system ANR record was explained.
package com.alibaba.android.dingtalk.anrcanary.data;

public enum DiagnosisANRType {
    EMPTY,
    DARK_INDUSTRY,
    NATIVE,
    STACK,
    UNKNOWN;
}
