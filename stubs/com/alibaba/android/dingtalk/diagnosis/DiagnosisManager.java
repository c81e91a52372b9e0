// Stands in for com.alibaba.android.dingtalk.diagnosis.DiagnosisManager of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.diagnosis;

public class DiagnosisManager {
    public DiagnosisManager() {
    }

    public static void startDiagnosisTask(android.content.Context p0, String p1) {
    }
}
