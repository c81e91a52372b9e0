/*
 * Result of an ANR query: a reason code (0 when no ANR is found, 1 or 2 from DiagnosisInput) and
 * the trace text.
 */
package com.alibaba.android.dingtalk.diagnosis.base;

public interface AnrInfo {
    int getReason();

    String getTrace();
}
