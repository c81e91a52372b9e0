// Stands in for com.alibaba.android.dingtalk.diagnosis.utils.DiagnosisDetectCallback of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.utils;

public class DiagnosisDetectCallback {
    public DiagnosisDetectCallback() {
    }
}
