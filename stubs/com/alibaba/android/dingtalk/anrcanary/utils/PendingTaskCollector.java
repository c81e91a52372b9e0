// Stand-in for the ANR canary SDK's PendingTaskCollector: walks a MessageQueue's pending messages by reflection.
package com.alibaba.android.dingtalk.anrcanary.utils;

import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.alibaba.android.dingtalk.anrcanary.data.PendingTaskInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PendingTaskCollector {
    private static volatile Field nextField;
    private static volatile Field messagesField;

    public static PendingTaskInfo buildPendingTaskInfo(int index, Message msg, long now) {
        return new PendingTaskInfo(index, msg, now);
    }

    /** The first maxCount messages of the queue, under the queue's lock; empty when they cannot be read. */
    public static List<PendingTaskInfo> collectPendingTasks(MessageQueue queue, int maxCount) {
        List<PendingTaskInfo> tasks = new ArrayList<>();
        Field next = getNextField();
        if (queue == null || next == null) {
            return tasks;
        }
        try {
            if (messagesField == null) {
                Field f = MessageQueue.class.getDeclaredField("mMessages");
                f.setAccessible(true);
                messagesField = f;
            }
            long now = SystemClock.uptimeMillis();
            synchronized (queue) {
                Message msg = (Message) messagesField.get(queue);
                int index = 0;
                while (msg != null && index < maxCount) {
                    tasks.add(buildPendingTaskInfo(index, msg, now));
                    msg = (Message) next.get(msg);
                    index++;
                }
            }
        } catch (Throwable t) {
            android.util.Log.w("PendingTaskCollector", "collect failed", t);
        }
        return tasks;
    }

    /** Message.next, made accessible; null when it cannot be found. */
    public static Field getNextField() {
        if (nextField == null) {
            try {
                Field f = Message.class.getDeclaredField("next");
                f.setAccessible(true);
                nextField = f;
            } catch (Throwable t) {
                android.util.Log.w("PendingTaskCollector", "no Message.next", t);
            }
        }
        return nextField;
    }
}
