package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;

import java.util.Comparator;

/**
 * Comparator over thread infos, typed so ordering strategies can be passed by this name.
 */
public interface DiagnosisThreadComparator extends Comparator {
    /** A thread that may block the main thread during launch (a blocker candidate). */
    boolean isSuspectLaunchThread(DiagnosisANRThreadInfo diagnosisANRThreadInfo);

    /** A thread whose stack shows it waiting (parked, taking, binding): a blocker is looked for. */
    boolean isIgnoredThread(DiagnosisANRThreadInfo diagnosisANRThreadInfo);
}
