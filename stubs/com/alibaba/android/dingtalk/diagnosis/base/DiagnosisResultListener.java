// Stands in for com.alibaba.android.dingtalk.diagnosis.base.DiagnosisResultListener of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis.base;

public class DiagnosisResultListener {
    public DiagnosisResultListener() {
    }

    public void onResult(com.alibaba.android.dingtalk.diagnosis.base.DiagnosisResult p0) {
    }
}
