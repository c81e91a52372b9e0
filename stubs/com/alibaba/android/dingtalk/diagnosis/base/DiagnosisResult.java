// Stands in for com.alibaba.android.dingtalk.diagnosis.base.DiagnosisResult of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.base;

public class DiagnosisResult {
    public DiagnosisResult() {
    }

    public int getType() {
        return 0;
    }
}
