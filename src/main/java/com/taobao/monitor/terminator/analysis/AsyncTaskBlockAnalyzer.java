/*
 * Ignores stage elements and, when asked for reasons, checks the shared AsyncTask thread pool's
 * queue. More than one waiting task reports AsyncTaskBlocked true, with the same map as value
 * details; otherwise it reports false with none.
 */
package com.taobao.monitor.terminator.analysis;

import android.os.AsyncTask;

import android.taobao.windvane.jsbridge.HashMapFactory;
import com.taobao.monitor.terminator.impl.Reasons;
import com.taobao.monitor.terminator.impl.StageElement;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public final class AsyncTaskBlockAnalyzer implements StageAnalyzer {

    @Override
    public final void onElement(StageElement stageElement) {
    }

    @Override
    public final Reasons getReasons() {
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        // If the executor is not a ThreadPoolExecutor its queue cannot be read, and the result
        // falls through to false.
        if (executor instanceof ThreadPoolExecutor) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
            BlockingQueue queue = pool.getQueue();
            // One queued task gives false and two give true; the check reflects the moment
            // getReasons runs, not the stage's history.
            if (queue.size() > 1) {

                HashMap reasons = HashMapFactory.of("AsyncTaskBlocked", "true");
                return new Reasons(reasons, reasons);
            }
        }
        HashMap reasons = HashMapFactory.of("AsyncTaskBlocked", "false");
        return new Reasons(reasons, null);
    }

    @Override
    public final void reset() {

    }

    @Override
    public final void finish() {

    }
}
