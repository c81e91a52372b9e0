/*
 * Singleton manager that sends each submitted task through a transport chosen by task type, then
 * routes the response through ResponseDispatcher into one of the static handle methods. Failed
 * tasks with retries left wait in a bounded pending queue. A successful first attempt then drains
 * up to maxParallelRetryRequestCount minus runningCount of them as retry requests. runningCount
 * tracks only in-flight retry requests: it rises in startRequest when retry is true and falls in
 * the retry-path handlers. Callbacks go through postCallback, on the task's handler when it has
 * one.
 */
package com.taobao.alimama.lazada.ad.net.core;

import android.os.Handler;
import android.os.Looper;

import com.taobao.alimama.lazada.ad.net.NetRequestManager;
import com.taobao.alimama.lazada.ad.net.core.future.TaskFuture;
import com.taobao.alimama.lazada.ad.net.core.request.BaseNetRequest;
import com.taobao.alimama.lazada.ad.net.core.request.DegradableRequest;
import com.taobao.alimama.lazada.ad.net.core.request.MtopRequest;
import com.taobao.alimama.lazada.ad.net.core.task.AbsNetRequestTask;
import com.taobao.alimama.lazada.ad.net.core.task.DegradableTask;
import com.taobao.alimama.lazada.ad.net.core.task.MtopTask2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class DefaultNetRequestManager extends NetRequestManager {

    /**
     * Replaced only through setGlobalConfig; the passed object itself is held, so later changes to
     * its fields are seen here.
     */
    private NetRequestManager.GlobalConfig globalConfig = new NetRequestManager.GlobalConfig();
    /**
     * FIFO of failed tasks awaiting retry; the head is the oldest and is the first to be evicted
     * or retried.
     */
    private ConcurrentLinkedQueue<AbsNetRequestTask> pendingTasks = new ConcurrentLinkedQueue<>();
    /**
     * Maps each task to its transport while awaiting a response; put in startRequest and removed
     * at the start of ResponseDispatcher.onResponse.
     */
    ConcurrentHashMap<AbsNetRequestTask, BaseNetRequest> runningRequests = new ConcurrentHashMap<>();
    /**
     * Counts retry requests in flight; first attempts are never counted.
     */
    private AtomicInteger runningCount = new AtomicInteger(0);

    /**
     * Holder idiom: the instance is created when instance() first loads this class.
     */
    private static final class InstanceHolder {
        private static final DefaultNetRequestManager INSTANCE = new DefaultNetRequestManager();
    }

    private DefaultNetRequestManager() {}

    /**
     * 重试请求失败后的处理：释放重试计数，仍可重试则放回失败队列，否则回调错误
     *
     * @param manager	请求管理者
     * @param task		任务载体
     * @param code		网络应答码
     * @param msg		网络应答描述
     */
    static void handleRetryFailure(DefaultNetRequestManager manager, AbsNetRequestTask task,
                                          String code, String msg) {
        // Releases the slot taken when startRequest ran with retry true.
        manager.runningCount.decrementAndGet();
        if (shouldRetry(task)) {
            // The contains check keeps a task from being queued twice.
            if (!manager.pendingTasks.contains(task)) {
                // Evicting before the add keeps the queue at most maxFailedRequestListSize long.
                manager.evictOldTasks();
                manager.pendingTasks.add(task);
            }
            if (task.getCallback() != null) {
                postCallback(task, new FailureNotifier(task, code, msg));
            }
        } else { // 直接回调error
            notifyError(task, code, msg);
        }
    }

    /**
     * 一般请求失败后的处理：仍可重试则放入失败队列，否则回调错误
     */
    static void handleFailure(DefaultNetRequestManager manager, final AbsNetRequestTask task,
                                            String code, String msg) {
        if (shouldRetry(task)) {
            if (!manager.pendingTasks.contains(task)) {
                manager.evictOldTasks();
                manager.pendingTasks.add(task);
            }
            if (task.getCallback() != null) {
                postCallback(task, new FailureNotifier(task, code, msg));
            }
        } else {
            notifyError(task, code, msg);
        }
    }

    /**
     * First attempts hold no slot, so nothing is released, and the task is not queued even if
     * retries remain.
     */
    static void handleFailureDirect(DefaultNetRequestManager manager, final AbsNetRequestTask task,
								  String code, String msg) {
		notifyError(task, code, msg);
    }

    static void handleSuccess(DefaultNetRequestManager manager, AbsNetRequestTask task,
                                            String code, Object result) {
        // Releases the retry slot; unlike the first-attempt path, a retry success does not drain
        // the queue.
        manager.runningCount.decrementAndGet();
        if (task.getCallback() != null) {
            postCallback(task, new SuccessNotifier(task, code, result));
        }
    }

    static void handleSuccessAndRetryPending(DefaultNetRequestManager manager, AbsNetRequestTask task,
                                           String code, Object result) {
        if (task.getCallback() != null) {
            postCallback(task, new SuccessNotifier(task, code, result));
        }
        // Example: limit 5 with 2 retries in flight gives 3 polls. Polls on an empty queue return
        // null and are skipped, and each task polled is started as a retry, which raises
        // runningCount.
        int canSendCount = manager.globalConfig.maxParallelRetryRequestCount - manager.runningCount.get();
        if (canSendCount > 0) {
            ArrayList<AbsNetRequestTask> needRetryTasks = new ArrayList<>();
            while(canSendCount-- > 0) {
                AbsNetRequestTask pendingTask = manager.pendingTasks.poll();
                if (pendingTask != null) {
                    needRetryTasks.add(pendingTask);
                }
            }
            for (AbsNetRequestTask needRetryTask : needRetryTasks) {
                manager.startRequest(needRetryTask, true);
            }
        }
    }

    static void handleFailureAndRelease(DefaultNetRequestManager manager, AbsNetRequestTask task,
                                                    String code, String msg) {
        manager.runningCount.decrementAndGet();
        notifyError(task, code, msg);
    }

    public static DefaultNetRequestManager instance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Example: maxRetryCount 3 allows retries while currentRetryCount is 0, 1 or 2. The count
     * rises as each retry starts, so a failure of the third retry ends in onError. A max of 0
     * turns retrying off.
     */
    private static boolean shouldRetry(AbsNetRequestTask task) {
        return task.getRetryPolicy().maxRetryCount > 0 &&
                task.getState().currentRetryCount.get() < task.getRetryPolicy().maxRetryCount;
    }

    @Override
    public final TaskFuture submit(AbsNetRequestTask task) {
        // Stores the submitting thread's Looper only when the task has none; Looper.myLooper()
        // returns null on a thread without a looper.
        if (!task.hasCallbackLooper()) {
            task.setCallbackLooper(Looper.myLooper());
        }
        return startRequest(task, false);
    }

    /**
     * A task found in the pending queue is removed and started again at once as a first attempt,
     * leaving its retry count unchanged; tasks in flight or not queued are left alone.
     */
    public final void cancel(AbsNetRequestTask task) {
        if (task == null) {
            return;
        }
        // 只处理失败队列中的任务：移出队列后立即重新发起请求，正在运行中的不处理
        if (pendingTasks.contains(task) && pendingTasks.remove(task)) {
            startRequest(task, false);
        }
    }

    @Override
    public final void setGlobalConfig(GlobalConfig config) {
        // Null or non-positive limits are ignored and the current config is kept.
        if (config != null && config.maxFailedRequestListSize > 0 &&
                config.maxParallelRetryRequestCount > 0) {
            globalConfig = config;
        }
    }

    private TaskFuture startRequest(final AbsNetRequestTask task, boolean retry) {
        BaseNetRequest request = null;
        // The transport is chosen by task type; any other type returns null and nothing is sent.
        if (task instanceof MtopTask2) {
            request = new MtopRequest();
        } else if (task instanceof DegradableTask) {
            request = new DegradableRequest();
        }
        if (request == null) {
            return null;
        }
        if (task == null || task.getState() == null) {
            return null;
        }
        // Count and slot are raised before execute, so a response delivered synchronously already
        // finds them counted when a handler decrements.
        if (retry) {
            task.getState().currentRetryCount.incrementAndGet();
            runningCount.incrementAndGet();
        }

        runningRequests.put(task, request);
        request.execute(task, new ResponseDispatcher(this, task, retry));

        return new TaskFuture(task);
    }

    private static void notifyError(final AbsNetRequestTask task,
                                    final String code, final String msg) {
        if (task.getCallback() != null) {
            postCallback(task, new Runnable() {
                @Override
                public void run() {
                    task.getCallback().onError(code, msg);
                }
            });
        }
    }


    /**
     * Without a handler the callback runs at once on the thread delivering the response.
     */
    private static void postCallback(final AbsNetRequestTask task, Runnable target) {
        Handler h = task.getCallbackHandler();
        if (h != null) {
            h.post(target);
        } else {
            target.run();
        }
    }

    private void evictOldTasks() {
        ArrayList<AbsNetRequestTask> abandonedTasks = new ArrayList<>();
        // Example: with limit 500 and 500 queued, one task is polled, leaving 499, so the caller's
        // add brings it back to 500.
        while (pendingTasks.size() >= globalConfig.maxFailedRequestListSize) {
            AbsNetRequestTask toBeDeleted = pendingTasks.poll();
            if (toBeDeleted != null) {
                abandonedTasks.add(toBeDeleted);
            }
        }
        for (AbsNetRequestTask abandonedTask : abandonedTasks) {
            if (abandonedTask.getCallback() != null) {
                postCallback(abandonedTask, new AbandonedTaskNotifier(abandonedTask));
            }
        }
    }
}
