/*
 * Classifies and orders diagnosed ANR threads. It flags a thread as a launch suspect when its name
 * carries the launch prefix and it is neither native nor matched against the idle list. It flags a
 * thread as ignored when it matches a fixed list of stack entries, and it sorts held-state threads
 * ahead of the rest, then by stack sample count. Both lists are filled once in the static block
 * and shared through the single instance from getInstance.
 */
package com.alibaba.android.dingtalk.anrcanary.defaults;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo;
import com.alibaba.android.dingtalk.anrcanary.interfaces.DiagnosisThreadComparator;

import java.util.ArrayList;

public final class DefaultAnrThreadFilter implements DiagnosisThreadComparator {

    /**
     * LockSupport.park is in both lists, so a thread parked there counts as ignored and is also
     * ruled out as a launch suspect.
     */
    private static final ArrayList ignoredStacks = new ArrayList();
    private static final ArrayList idleStacks = new ArrayList();

    static {
        ignoredStacks.add("java.util.concurrent.locks.LockSupport.park");
        ignoredStacks.add("java.util.concurrent.ExecutorCompletionService.take");
        ignoredStacks.add("android.app.ActivityThread.handleBindApplication");
        idleStacks.add("java.util.concurrent.locks.LockSupport.park");
        idleStacks.add("java.util.concurrent.LinkedBlockingDeque.poll");
        idleStacks.add("java.util.concurrent.ThreadPoolExecutor.getTask");
    }

    DefaultAnrThreadFilter() {
    }

    public static DefaultAnrThreadFilter getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public final boolean isSuspectLaunchThread(DiagnosisANRThreadInfo diagnosisANRThreadInfo) {
        String name = diagnosisANRThreadInfo.getName();

        // A null or empty name, or any name without the dt-launch# prefix, returns false before
        // the stack is examined.
        if (!(!TextUtils.isEmpty(name) && name.startsWith("dt-launch#"))) {
            return false;
        }

        if (diagnosisANRThreadInfo.isNativeStack()) {
            return false;
        }

        if (ACUtils.matchesLostThread(diagnosisANRThreadInfo, idleStacks)) {
            return false;
        }

        return true;
    }

    @Override
    public final boolean isIgnoredThread(DiagnosisANRThreadInfo diagnosisANRThreadInfo) {
        return ACUtils.matchesLostThread(diagnosisANRThreadInfo, ignoredStacks);
    }

    @Override
    public final int compare(Object left, Object right) {
        DiagnosisANRThreadInfo leftAnrThreadInfo = (DiagnosisANRThreadInfo) left;
        DiagnosisANRThreadInfo rightAnrThreadInfo = (DiagnosisANRThreadInfo) right;

        if (leftAnrThreadInfo.isHeldState() && !rightAnrThreadInfo.isHeldState()) {
            return -1;
        }

        if (!leftAnrThreadInfo.isHeldState() && rightAnrThreadInfo.isHeldState()) {
            return 1;
        }

        // Larger stack lists sort first: left with 3 samples and right with 5 gives 5 - 3 = 2,
        // placing right before left. Arguments that are not DiagnosisANRThreadInfo throw
        // ClassCastException at the casts.
        return rightAnrThreadInfo.getThreadStackList().size() - leftAnrThreadInfo.getThreadStackList().size();
    }

    /**
     * The instance is created when getInstance first touches this holder, and JVM class
     * initialization makes that happen once.
     */
    private static final class InstanceHolder {
        private static final DefaultAnrThreadFilter instance = new DefaultAnrThreadFilter();
    }
}
