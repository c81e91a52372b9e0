/*
 * Walks the main looper's pending message list under the queue's monitor and builds task info for
 * at most the configured number of leading messages. It counts up to 10000 messages in total and
 * stores that count for getDumpedCount. The list head is read through reflection on MessageQueue,
 * and each next link through a field supplied by PendingTaskCollector. The class also holds static
 * arrays of resource attribute ids.
 */
package com.alibaba.android.dingtalk.anrcanary.core;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.log.ACLog;
import com.alibaba.android.dingtalk.anrcanary.base.reflect.MethodInvoker;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.utils.PendingTaskCollector;
import com.zaldelio.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PendingMessageDumper {
    /**
     * Length of the list walked by the last dump that reached the loop, capped at 10000. Early
     * empty returns leave it unchanged.
     */
    private static int dumpedCount = 0;

    public final static int[] pageIndicatorAttrs = new int[]{
            R.attr.android_background1,
            R.attr.android_orientation1,
            R.attr.centered11,
            R.attr.fillColor1,
            R.attr.pageColor1,
            R.attr.radius11,
            R.attr.snap1,
            R.attr.strokeColor1,
            R.attr.strokeWidth1
    };
    public final static int[] tabBarAttrs = new int[]{
            R.attr.enable_bar,
            R.attr.lazy_init
    };
    public final static int[] fontAttrs = new int[]{
            R.attr.msg_fontTextName,
            R.attr.msg_fontTextStyle,
            R.attr.msg_fontUnderLine
    };
    public final static int[] refreshLayoutAttrs = new int[]{
            R.attr.srl_direction
    };

    public static List dumpPendingMessages() {
        MessageQueue queue = ACUtils.getMessageQueue(Looper.getMainLooper());
        if (null == queue) {
            return Collections.emptyList();
        }

        // MessageQueue guards its message list with its own monitor, so holding it keeps the list
        // from changing during the walk.
        synchronized (queue) {
            Message mHead = (Message) MethodInvoker.getFieldValue(MessageQueue.class, queue, "mMessages");
            if (null == mHead) {
                return Collections.emptyList();
            }

            Field mNext = PendingTaskCollector.getNextField();
            if (null == mNext) {
                return Collections.emptyList();
            }

            List tasks = new ArrayList();

            Message msg = mHead;
            // Example: with maxCollects 50, a queue of 200 messages yields 50 tasks and a count of
            // 200. A queue of 20000 messages yields a count of 10000.
            int threshold = 10000;
            int idx = 0;
            // Taken once so that every task's timing is measured against the same instant.
            long thisTimeMillis = SystemClock.uptimeMillis();
            int maxCollects = ConfigAccessor.getPendingTaskMaxCount();
            while (null != msg && idx < threshold) {
                // skip [maxCollects, 10000]
                if (idx < maxCollects) {
                    tasks.add(PendingTaskCollector.buildPendingTaskInfo(idx, msg, thisTimeMillis));
                }

                // If a link cannot be read the walk stops. The message that failed is already
                // included in idx.
                try {
                    msg = (Message) mNext.get(msg);
                } catch (IllegalAccessException e) {
                    ACLog.error("[PendingTaskDump]", e);
                    msg = null;
                }
                ++idx;
            }

            dumpedCount = idx;

            return tasks;
        }
    }

    public static int getDumpedCount() {
        return dumpedCount;
    }
}
