// Stands in for com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRReason of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
package com.alibaba.android.dingtalk.anrcanary.data;

public class DiagnosisANRReason {
    public DiagnosisANRReason() {
    }

    public static class Builder {
    }
    public static final DiagnosisANRReason REASON_DARK_INDUSTRY = new DiagnosisANRReason();
    public static final DiagnosisANRReason REASON_EMPTY = new DiagnosisANRReason();
    public static final DiagnosisANRReason REASON_NATIVE = new DiagnosisANRReason();
    public static final DiagnosisANRReason REASON_UNKNOWN = new DiagnosisANRReason();
}
