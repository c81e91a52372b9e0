/*
 * Base for listeners that turn matching events into sync tasks. onEvent checks matchesEvent and
 * queues the result of createTask in a MergeTaskQueue. The worker started in the constructor pulls
 * tasks through next and runs each one after a 100 ms pause.
 */
package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.sync.common.ItemSource;
import com.taobao.message.sync.common.SyncAttempt;
import com.taobao.message.sync.common.SyncWorker;
import com.taobao.message.sync.sdk.worker.MergeTaskQueue;

/**
 * 1、扔进TaskQueue
 * 2、覆写方法，判断是否可以处理满足条件
 * 3、创建Task：解析参数Task
 */
public abstract class SyncEventListener<T extends SyncHandlerTask> implements EventListener, ItemSource {

    /**
     * The worker starts before any subclass constructor body runs. taskQueue is set by its
     * initializer before this body, so the worker always sees a queue.
     */
    public SyncEventListener() {
        SyncTaskWorker worker = new SyncTaskWorker(this);
        worker.start();
    }

    private MergeTaskQueue<T> taskQueue = new MergeTaskQueue<>();

    @Override
    public final T next() {
        // Called by the worker, which uses this listener as its ItemSource.
        return taskQueue.take();
    }

    @Override
    public void onEvent(Event<?> event) {
        if (matchesEvent(event)) {
            // A task is created and queued only for matching events; all other events are ignored.
            taskQueue.add(createTask(event));
        }
    }

    protected abstract boolean matchesEvent(Event<?> event);

    protected abstract T createTask(Event<?> event);

    private final class SyncTaskWorker extends SyncWorker<T> {

        public SyncTaskWorker(ItemSource source) {
            super(source);
        }

        @Override
        public final void attemptSync(T syncTask, SyncAttempt syncAttempt) {
            try {
                // Waits 100 ms before each task. An interrupt ends the wait early and the task
                // still runs.
                Thread.sleep(100);
            } catch (InterruptedException ignore) {
                ;
            }
            syncTask.run(syncAttempt);
        }

    }
}
