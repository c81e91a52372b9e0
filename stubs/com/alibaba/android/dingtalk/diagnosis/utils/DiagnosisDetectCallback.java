package com.alibaba.android.dingtalk.diagnosis.utils;

// Stands in for com.alibaba.android.dingtalk.diagnosis.utils.DiagnosisDetectCallback of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class DiagnosisDetectCallback {
    public DiagnosisDetectCallback() {
    }
}
