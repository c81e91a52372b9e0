// Stands in for com.alibaba.android.dingtalk.diagnosis.base.DiagnosisResults of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.base;

public class DiagnosisResults {
    public DiagnosisResults() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T noAnr() {
        return null;
    }
}
