package com.alibaba.android.dingtalk.diagnosis.base;

// Stands in for com.alibaba.android.dingtalk.diagnosis.base.DiagnosisResult of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class DiagnosisResult {
    public DiagnosisResult() {
    }

    public int getType() {
        return 0;
    }
}
