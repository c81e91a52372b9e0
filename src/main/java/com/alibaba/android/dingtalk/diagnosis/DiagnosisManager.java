package com.alibaba.android.dingtalk.diagnosis;

import android.content.Context;

/**
 * ANR canary diagnosis SDK class (it names DiagnosisHelper, so it stands here rather than in
 * stubs/): starts the diagnosis of this process's exit records.
 */
public final class DiagnosisManager {

    /**
     * Sets up DiagnosisHelper for the process named by processName ("MAIN" or the suffix after
     * ':'): the previous run's pid is read and this run's is kept for the next one. Android R and
     * above only, as DiagnosisHelper requires.
     */
    public static void startDiagnosisTask(Context context, String processName) {
        // This only delegates. The process name is handed on unchanged, so callers pass "MAIN" or
        // the suffix themselves.
        DiagnosisHelper.init(context, processName);
    }
}
