/*
 * Finds handler threads whose message queues have grown long and reports them through a callback,
 * largest queue first. collectSlowQueues scans only when the app shows no visible windows or runs
 * in test mode; otherwise it reports an empty list at once. The scan goes through the live threads
 * and keeps only HandlerThreads. It counts each queue by walking its linked messages under the
 * queue's lock. For long queues it snapshots the pending tasks so ReasonAnalyser can name the most
 * repeated one. isEnqueueingThread separately checks a captured stack for a frame inside
 * MessageQueue.enqueueMessage.
 */
package com.alibaba.android.dingtalk.anrcanary.lost;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.MethodInvoker;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.base.utils.SystemInfoUtils;
import com.alibaba.android.dingtalk.anrcanary.core.ReasonAnalyser;
import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.RepeatPendingInfo;
import com.alibaba.android.dingtalk.anrcanary.data.SlowMessageQueueInfo;
import com.alibaba.android.dingtalk.anrcanary.utils.DeadLockDetector;
import com.alibaba.android.dingtalk.anrcanary.utils.PendingTaskCollector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LostMessageQueueScanner {
  /**
   * Delivers one result per call. With visible windows outside test mode, an empty list arrives
   * immediately; otherwise the list arrives after the scan. Called from the main thread, the scan
   * is posted to the sub-thread handler, so onResult then runs on that handler's thread rather
   * than the caller's.
   */
  public static void collectSlowQueues(final ResultCallback callback) {
    if (!SystemInfoUtils.hasNoVisibleWindows() && !ACUtils.isTestMode()) {
      callback.onResult(Collections.<SlowMessageQueueInfo>emptyList());
      return;
    }
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        Thread[] allThreads = ACUtils.getAllThreads();
        List<SlowMessageQueueInfo> results = new ArrayList<SlowMessageQueueInfo>();
        // The configured poll interval value also serves as the minimum queue length; queues with
        // fewer messages are skipped.
        int criticalValue = ConfigAccessor.getPollInterval();
        if (!ACUtils.isArrayEmpty(allThreads)) {
          for (Thread thread : allThreads) {
            if (!(thread instanceof HandlerThread)) {
              continue;
            }
            HandlerThread handlerThread = (HandlerThread) thread;
            MessageQueue messageQueue = ACUtils.getMessageQueue(handlerThread.getLooper());
            if (messageQueue == null) {
              continue;
            }
            int count = countMessageQueueSize(messageQueue);
            if (count < criticalValue) {
              continue;
            }
            // The snapshot is capped at the configured pending-task maximum; an empty snapshot
            // drops the queue even when its count was high.
            List<PendingTaskInfo> pendingTaskInfos = getPendingTaskInfosSnapshot(messageQueue);
            if (ACUtils.isCollectionEmpty(pendingTaskInfos)) {
              continue;
            }
            RepeatPendingInfo repeatPendingInfo
                = ReasonAnalyser.findRepeatPendingInfo(pendingTaskInfos);
            SlowMessageQueueInfo slowMessageQueueInfo;
            AnnotatedStackTraceElement[] stackTraceElements
                = ACUtils.getThreadStackTrace(thread);
            if (repeatPendingInfo != null) {
              // Share of the snapshot taken by the repeated message, rounded to two decimals. For
              // example, 7 repeats out of 9 gives 0.777, times 100 rounds to 78, so 0.78. The
              // divisor is the capped snapshot size, not the full count.
              float ratio = repeatPendingInfo.count / (float) pendingTaskInfos.size();
              ratio = ((float) Math.round(ratio * 100)) / 100;
              slowMessageQueueInfo = new SlowMessageQueueInfo(
                thread.getName(),
                ACUtils.flattenStacks(stackTraceElements),
                count,
                ratio,
                repeatPendingInfo.signature);
            } else {
              slowMessageQueueInfo = new SlowMessageQueueInfo(
                thread.getName(),
                ACUtils.flattenStacks(stackTraceElements),
                count);
            }
            results.add(slowMessageQueueInfo);
          }
        }
        // Sorted by QueueSizeComparator, so the longest queues come first.
        Collections.sort(results, new QueueSizeComparator());
        callback.onResult(results);
      }
    };
    int emptyFlag = DeadLockDetector.EMPTY_FLAG;
    boolean versionChanged = ACUtils.versionChanged;
    // avoid scanning on the main thread
    if (Looper.myLooper() == Looper.getMainLooper()) {
      ConfigAccessor.getSubThreadHandler().post(runnable);
    } else {
      runnable.run();
    }
  }

  /**
   * Returns true when any frame's text, in the form class.method(file:line), contains
   * MessageQueue.enqueueMessage. Null info or an empty stack returns false, and null frames are
   * skipped.
   */
  public static boolean isEnqueueingThread(LostThreadInfo lostThreadInfo) {
    if (lostThreadInfo == null) {
      return false;
    }
    AnnotatedStackTraceElement[] stackTraceElements = lostThreadInfo.getStackTraceElements();
    if (ACUtils.isArrayEmpty(stackTraceElements)) {
      return false;
    }
    for (AnnotatedStackTraceElement stack : stackTraceElements) {
      if (stack == null) {
        continue;
      }
      StackTraceElement stackTraceElement = stack.getStackTraceElement();
      if (stackTraceElement == null) {
        continue;
      }
      if (String.valueOf(stackTraceElement).contains("android.os.MessageQueue.enqueueMessage")) {
        return true;
      }
    }
    return false;
  }

  private static List<PendingTaskInfo> getPendingTaskInfosSnapshot(MessageQueue messageQueue) {
    return PendingTaskCollector.collectPendingTasks(messageQueue, ConfigAccessor.getPendingTaskMaxCount());
  }

  /**
   * Counts messages by following the private mMessages head and then each message's next link,
   * both read by reflection. Holding the queue's monitor matches the lock MessageQueue itself
   * takes when enqueueing, so the chain stays still while it is walked. Returns 0 for an empty
   * queue or an unresolved next field. An access failure partway through logs and returns the
   * count reached so far.
   */
  private static int countMessageQueueSize(MessageQueue messageQueue) {
    int size = 0;
    synchronized (messageQueue) {
      Message message = (Message) MethodInvoker.getFieldValue(MessageQueue.class, messageQueue, "mMessages");
      if (message == null) {
        return size;
      }
      Field nextField = PendingTaskCollector.getNextField();
      if (nextField == null) {
        return size;
      }
      while (message != null) {
        size++;
        try {
          message = (Message) nextField.get(message);
        } catch (IllegalAccessException e) {
          ACLog.error("[MessageQueueSize]", e);
          message = null;
        }
      }
    }
    return size;
  }

  /**
   * Receives the sorted, possibly empty, list of slow queues.
   */
  public interface ResultCallback {
    void onResult(List<SlowMessageQueueInfo> slowMessageQueues);
  }
}
