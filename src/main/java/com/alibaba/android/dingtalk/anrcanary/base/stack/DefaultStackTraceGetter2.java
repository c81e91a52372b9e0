/*
 * Plain stack getter that wraps Thread.getStackTrace frames with no lock details. It also fills
 * several hook interfaces with defaults: a named procedure whose onCreate does nothing, and a
 * tracer forwarding to android.os.Trace. It is also a pop-layer adapter that yields no activity
 * info or URI, and a task executor backed by one shared pool.
 */
package com.alibaba.android.dingtalk.anrcanary.base.stack;

import android.app.Activity;
import android.os.Trace;

import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils;
import com.alibaba.poplayer.norm.ITriggerAdapter;
import com.zalnotra.android.common.LazDisplayManager;
import com.zalnotra.android.launcher.procedure.Procedure;
import com.zalnotra.android.monitor.Tracer;
import com.taobao.message.kit.core.BaseTask2;
import com.taobao.message.kit.core.TaskExecutor;
import com.taobao.message.kit.core.TaskThreadPoolExecutor;

public final class DefaultStackTraceGetter2 implements IAnnotatedThreadStackTraceGetter, Procedure, Tracer, ITriggerAdapter, TaskExecutor {
    @Override
    public final AnnotatedStackTraceElement[] getAnnotatedThreadStackTrace(Thread th) {
        // Returns null for a null thread or an empty trace. Otherwise it returns one element per
        // frame in the same order, each with heldLocks and blockedOn left null.
        if (th == null) {
            return null;
        }
        StackTraceElement[] elements = th.getStackTrace();
        if (ACUtils.isEmpty(elements)) {
            return null;
        }
        int len = elements.length;
        AnnotatedStackTraceElement[] results = new AnnotatedStackTraceElement[len];
        for (int i = 0; i < len; i++) {
            results[i] = new AnnotatedStackTraceElement(elements[i]);
        }
        return results;
    }

    @Override
    public String getProcedureName() {
        return "DefaultProcedure";
    }

    @Override
    public void onCreate() {}

    @Override
    public void beginSection(String message) {
        // Each beginSection must be matched by an endSection on the same thread, since
        // android.os.Trace nests sections per thread.
        Trace.beginSection(message);
    }

    @Override
    public void endSection() {
        Trace.endSection();
    }

    /**
     * Static, so one pool serves every instance. The first execute call creates it under a lock on
     * TaskThreadPoolExecutor.class, and volatile lets other threads see the finished pool without
     * taking the lock.
     */
    private static volatile TaskThreadPoolExecutor executor;
    @Override
    public void execute(BaseTask2 runnable) {
        if (executor == null) {
            synchronized (TaskThreadPoolExecutor.class) {
                if (executor == null) {
                    executor = new TaskThreadPoolExecutor(4 , 8);
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        executor.execute(runnable);
    }

    @Override
    public String generateActivityInfo(Activity activity) {
        return null;
    }

    @Override
    public String generateUri(Activity activity, String uri) {
        return null;
    }

    @Override
    public boolean isShowPoplayer(String name) {
        // The decision is delegated entirely to the display manager singleton's canShowPopLayer.
        return LazDisplayManager.getInstance().canShowPopLayer(name);
    }
}
