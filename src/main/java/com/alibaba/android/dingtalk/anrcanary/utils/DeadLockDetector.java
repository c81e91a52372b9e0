package com.alibaba.android.dingtalk.anrcanary.utils;

import com.alibaba.android.dingtalk.anrcanary.ConfigAccessor;
import com.alibaba.android.dingtalk.anrcanary.base.lost.LostThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement;
import com.alibaba.android.dingtalk.anrcanary.base.stack.LockInfo;
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.StackTraceInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.PollMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ANR canary SDK class (it names the canary's own types, so it stands here rather than in stubs/):
 * finds dead-locked threads from the lock data of annotated stacks, and judges stack samples.
 */
public class DeadLockDetector {
    public static final int EMPTY_FLAG = 1;

    /** A sampler sleep that overran its interval by this much means the process was suspended. */
    private static final long SUSPEND_THRESHOLD = 5000L;

    /**
     * The blocked threads that wait, lock by lock, in a circle: each waits for a monitor that the
     * next one holds. Empty when the stacks carry no lock data.
     */
    public static Map<Thread, LostThreadInfo> getDeadLockThreads() {
        Map<Thread, LostThreadInfo> result = new HashMap<>();
        Thread[] threads = ACUtils.getAllThreads();
        if (ACUtils.isArrayEmpty(threads)) {
            return result;
        }
        // holders maps each held monitor to the thread holding it. waitingFor maps each blocked
        // thread to the monitor it waits to enter. If two threads list the same monitor, the later
        // one put wins.
        Map<LockInfo, Thread> holders = new HashMap<>();
        Map<Thread, LockInfo> waitingFor = new HashMap<>();
        Map<Thread, AnnotatedStackTraceElement[]> stacks = new HashMap<>();
        for (Thread thread : threads) {
            if (thread == null) {
                continue;
            }
            AnnotatedStackTraceElement[] stack = ACUtils.getThreadStackTrace(thread);
            if (ACUtils.isArrayEmpty(stack)) {
                continue;
            }
            stacks.put(thread, stack);
            for (AnnotatedStackTraceElement element : stack) {
                Object[] held = element == null ? null : element.getHeldLocks();
                if (held != null) {
                    for (Object lock : held) {
                        if (lock != null) {
                            // Held locks from every frame count, not only the top one, since
                            // monitors entered lower in the stack are still held.
                            holders.put((LockInfo) lock, thread);
                        }
                    }
                }
            }
            // Only the top frame of a BLOCKED thread names the monitor it waits on. Threads in
            // WAITING or TIMED_WAITING are never added.
            if (Thread.State.BLOCKED.equals(thread.getState()) && stack[0] != null && stack[0].getBlockedOn() != null) {
                waitingFor.put(thread, stack[0].getBlockedOn());
            }
        }
        // Follows the waiting edges from each blocked thread. For example, if A waits for a lock B
        // holds and B for one A holds, the path is A, B, and current comes back to A.
        for (Thread start : waitingFor.keySet()) {
            // A thread already put in a circle is not walked again.
            if (result.containsKey(start)) {
                continue;
            }
            List<Thread> path = new ArrayList<>();
            Thread current = start;
            // The walk stops when a thread waits for nothing, when its lock has no known holder
            // (current becomes null), or when a thread repeats (a circle).
            while (current != null && !path.contains(current)) {
                path.add(current);
                LockInfo lock = waitingFor.get(current);
                current = lock == null ? null : holders.get(lock);
            }
            if (current != null) {
                // Only the circle part is marked. With path X, A, B and B leading back to A, X
                // waits on the circle but is not in it, so only A and B are put.
                for (Thread thread : path.subList(path.indexOf(current), path.size())) {
                    LostThreadInfo info = new LostThreadInfo(thread.getName(), stacks.get(thread), thread.getState());
                    info.setDeadLock(true);
                    result.put(thread, info);
                }
            }
        }
        return result;
    }

    /** A stack is busy when its top frame is not one of the known poll (idle wait) methods. */
    public static boolean isBusyStack(AnnotatedStackTraceElement[] stack) {
        if (ACUtils.isArrayEmpty(stack) || stack[0] == null) {
            return false;
        }
        // The poll method set is fetched on every call.
        for (PollMethod pollMethod : ConfigAccessor.getPollMethodSet()) {
            if (pollMethod.matches(stack[0])) {
                return false;
            }
        }
        return true;
    }

    /**
     * The part of a gap that the samples account for: the sum of their sampling intervals, at most
     * the gap itself; the rest was not observed.
     */
    public static long getBlockedDuration(long wallDuration, ArrayList<StackTraceInfo> stackTraces) {
        // For example, intervals of 100, 100 and 300 in a 400 gap cover 500, which is capped to
        // 400. Null entries add nothing, and a null list gives 0.
        long covered = 0L;
        if (stackTraces != null) {
            for (StackTraceInfo stackInfo : stackTraces) {
                if (stackInfo != null) {
                    covered += stackInfo.getInterval();
                }
            }
        }
        return Math.min(covered, wallDuration);
    }

    /**
     * Whether the sampler's sleep before this sample overran its interval by 5 s or more, which
     * only happens while the process is suspended.
     */
    public static boolean isSuspendedInterval(long duration, long lastWallTime, StackTraceInfo stackInfo) {
        // For example, an interval of 100 with a suspend time of 5100 overran by 5000 and counts;
        // 5099 does not.
        return stackInfo != null && stackInfo.getSuspendTime() - stackInfo.getInterval() >= SUSPEND_THRESHOLD;
    }
}
