// Stands in for com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRType of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public class DiagnosisANRType {
    public DiagnosisANRType() {
    }

    public static final String STACK = "STACK";
    public static final String UNKNOWN = "UNKNOWN";
}
