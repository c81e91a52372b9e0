/*
 * Diagnoses an ANR from its trace and names the thread and frame most likely to blame. diagnose
 * returns a fixed reason early for older Android, for a foreground activity from another package,
 * for an empty or unparsable trace, for all-native threads and for a missing main thread.
 * Otherwise it picks a target thread: the main thread when a lock cycle exists, else the end of
 * the main thread's held chain. When neither applies and the launch-block provider ignores the
 * main thread, the target is the top-ranked suspect thread or the root of its chain. The first
 * resolvable frame of the target becomes the key element.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateResult;
import com.alibaba.android.dingtalk.anrcanary.base.aggre.StackAggregator;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.dag.CycleDetector;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRReason;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRType;
import com.alibaba.android.dingtalk.anrcanary.interfaces.DiagnosisThreadComparator;
import com.alibaba.android.dingtalk.diagnosis.base.DiagnosisInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ANRReasonDiagnoser {
  public static DiagnosisANRReason diagnose(
    Context context,
    DiagnosisInput diagnosisInput) {
    // Traces are diagnosed only on Android 11 (R) and later.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      return DiagnosisANRReason.REASON_EMPTY;
    }
    String selfPackageName = context.getPackageName();
    String topResumedActivity = diagnosisInput.getTopResumedActivity();
    // A non-empty top activity name that lacks this app's package name yields the dark-industry
    // reason; an empty name falls through.
    if (!TextUtils.isEmpty(topResumedActivity)
      && !topResumedActivity.contains(selfPackageName)) {
      return DiagnosisANRReason.REASON_DARK_INDUSTRY;
    }
    String anrTrace = diagnosisInput.getTrace();
    if (TextUtils.isEmpty(anrTrace)) {
      return DiagnosisANRReason.REASON_EMPTY;
    }
    AnrTraceParser anrTraceParser = new AnrTraceParser(anrTrace);
    SparseArray<DiagnosisANRThreadInfo> idToThreadInfoMap =
      anrTraceParser.parseThreads();
    boolean versionChanged = ACUtils.versionChanged;
    if (null == idToThreadInfoMap || idToThreadInfoMap.size() == 0) {
      return DiagnosisANRReason.REASON_EMPTY;
    }
    ArrayList<DiagnosisANRThreadInfo> threadInfoList = new ArrayList<>();
    for (int i = 0; i < idToThreadInfoMap.size(); i++) {
      threadInfoList.add(idToThreadInfoMap.valueAt(i));
    }
    // REASON_NATIVE is returned only when every parsed thread has a native stack; a single Java
    // stack is enough to continue.
    boolean isAllNativeThreads = true;
    for (DiagnosisANRThreadInfo threadInfo : threadInfoList) {
      if (!threadInfo.isNativeStack()) {
        isAllNativeThreads = false;
        break;
      }
    }
    if (isAllNativeThreads) {
      return DiagnosisANRReason.REASON_NATIVE;
    }

    // The entry with id 1 in the parsed map is taken as the main thread; without it the reason is
    // unknown.
    final int mainThreadId = 1;
    DiagnosisANRThreadInfo mainThreadInfo = idToThreadInfoMap.get(mainThreadId);
    if (null == mainThreadInfo) {
      return DiagnosisANRReason.REASON_UNKNOWN;
    }
    CycleDetector<DiagnosisANRThreadInfo> cycleDetector =
      new CycleDetector<>();
    List<List<DiagnosisANRThreadInfo>> deadlockCycles =
      cycleDetector.findCycles(threadInfoList);
    boolean hasDeadLock =
      !ACUtils.isCollectionEmpty(deadlockCycles);
    DiagnosisANRThreadInfo targetThreadInfo = mainThreadInfo;
    // With a deadlock cycle the target stays the main thread and no held chain is followed.
    if (!hasDeadLock) {
      DiagnosisANRThreadInfo blockedThreadInfo =
        findHeldRootThread(mainThreadInfo, idToThreadInfoMap);
      if (null != blockedThreadInfo) {
        targetThreadInfo = blockedThreadInfo;
      } else {
        DiagnosisThreadComparator threadFilter =
          ConfigAccessor.getLaunchBlockProvider();
        DiagnosisANRThreadInfo suspect = null;
        // Suspects are gathered only when the provider ignores the main thread. The main thread
        // itself is excluded, and the provider also serves as the comparator that picks the first
        // entry.
        if (threadFilter.isIgnoredThread(targetThreadInfo)) {
          ArrayList<DiagnosisANRThreadInfo> blockThreads =
            new ArrayList<>();
          for (DiagnosisANRThreadInfo threadInfo : threadInfoList) {
            if (threadInfo.equals(targetThreadInfo)
              || !threadFilter.isSuspectLaunchThread(threadInfo)) {
              continue;
            }
            blockThreads.add(threadInfo);
          }
          if (!ACUtils.isCollectionEmpty(blockThreads)) {
            Collections.sort(blockThreads, threadFilter);
            suspect = blockThreads.get(0);
            // The suspect is replaced by the end of its held chain when it is itself waiting on
            // another thread.
            DiagnosisANRThreadInfo rootThreadInfo =
              findHeldRootThread(suspect, idToThreadInfoMap);
            if (null != rootThreadInfo) {
              suspect = rootThreadInfo;
            }
          }
        }
        if (null != suspect) {
          targetThreadInfo = suspect;
        }
      }
    }
    AnnotatedStackTraceElement[] stackTraceElements =
      targetThreadInfo.getStackTraceElements();
    String keyStackElement = "";
    // Scans frames from index 0. EMPTY results are skipped, and an IGNORED result ends the scan
    // with the key left empty. Any other result supplies the key text and stops the scan.
    if (!ACUtils.isArrayEmpty(stackTraceElements)) {
      int len = stackTraceElements.length;
      for (int i = 0; i < len; i++) {
        AnnotatedStackTraceElement symbol = stackTraceElements[i];
        if (null == symbol) {
          continue;
        }
        ArrayList entries = StackAggregator.ignoreRules;
        AggregateResult aggregateResult =
          StackAggregator.resolveFrame(symbol.getStackTraceElement(), true);
        if (AggregateResult.EMPTY.equals(aggregateResult)) {
          continue;
        }
        if (AggregateResult.IGNORED.equals(aggregateResult)) {
          break;
        }
        keyStackElement = aggregateResult.getText();
        break;
      }
    }
    // An empty key marks the reason UNKNOWN; otherwise it is STACK.
    DiagnosisANRType type = TextUtils.isEmpty(keyStackElement)
      ? DiagnosisANRType.UNKNOWN
      : DiagnosisANRType.STACK;
    DiagnosisANRReason anrReason = new DiagnosisANRReason.Builder()
      .type(type)
      .hasDeadLock(hasDeadLock)
      .threadName(targetThreadInfo.getName())
      .threadId(targetThreadInfo.getThreadId())
      .keyElement(keyStackElement)
      .build();
    return anrReason;
  }

  /**
   * Follows held-by links from a thread to the last thread in the chain and returns that thread.
   * Returns null when the thread is not held or its holder is missing from the map. For example,
   * if main is held by 5, 5 is held by 9, and 9 is not held, the call on 9 returns null, so 9 is
   * passed back up through 5 to the caller.
   */
  private static DiagnosisANRThreadInfo findHeldRootThread(
    DiagnosisANRThreadInfo threadInfo,
    SparseArray<DiagnosisANRThreadInfo> idToThreadInfoMap) {
    if (!threadInfo.isHeldState()) {
      return null;
    }
    int heldParentThreadId = threadInfo.getHeldParentThreadId();
    DiagnosisANRThreadInfo parentThreadInfo
      = idToThreadInfoMap.get(heldParentThreadId);
    if (null == parentThreadInfo) {
      return null;
    }
    DiagnosisANRThreadInfo subResult =
      findHeldRootThread(parentThreadInfo, idToThreadInfoMap);
    return null != subResult ? subResult : parentThreadInfo;
  }
}
