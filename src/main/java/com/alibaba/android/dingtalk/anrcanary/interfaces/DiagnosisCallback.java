package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.data.ANRType;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.diagnosis.base.AnrInfo;

/**
 * Receives the outcome of one diagnosis: the ANR type, the ANR info it was drawn from and the reason
 * found.
 */
public abstract class DiagnosisCallback {
    public abstract void onDiagnosis(ANRType anrType, AnrInfo anrInfo, DiagnosisANRReason reason);
}
