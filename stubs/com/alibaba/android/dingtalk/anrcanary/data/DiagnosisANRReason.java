package com.alibaba.android.dingtalk.anrcanary.data;

// Stands in for com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRReason of the ANR canary / diagnosis SDK, which the first commit uses but does not hold.
public class DiagnosisANRReason {
    public DiagnosisANRReason() {
    }

    public static class Builder {
    }
    public static final String REASON_DARK_INDUSTRY = "REASON_DARK_INDUSTRY";
    public static final String REASON_EMPTY = "REASON_EMPTY";
    public static final String REASON_NATIVE = "REASON_NATIVE";
    public static final String REASON_UNKNOWN = "REASON_UNKNOWN";
}
