package com.alibaba.android.dingtalk.anrcanary.interfaces;

import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;

import java.util.Comparator;

/**
 * Comparator over thread infos, typed so ordering strategies can be passed by this name.
 */
public interface DiagnosisThreadComparator extends Comparator<DiagnosisANRThreadInfo> {
}
