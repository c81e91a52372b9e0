/*
 * Vertex of a task dependency graph: each task keeps the set of tasks it still waits for and the
 * list of tasks that wait for it, both filled by addNextTask/addPreTask before a TaskGroup
 * evaluates the graph. evaluation walks forward, binding each reachable task to the group and
 * registering tasks without successors as watched. A task starts once execute(preTask) has removed
 * its last predecessor. It then runs on the UI thread, on the pool, or inline. On finish it
 * updates its state, counts down doneSignal, notifies listeners, triggers its successors and
 * clears its edges.
 */
package com.zalnotra.android.task;

import android.os.Looper;

import com.zalnotra.android.monitor.LooperTraceHelper;
import com.zalnotra.android.monitor.MethodTracer;
import com.zalnotra.android.monitor.SamplingMethodTracer;
import com.zalnotra.android.threadpool.TRunnable;
import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 有向无环图（有向边表示依赖关系，无环表示不存在循环依赖）的顶点
 */
public abstract class DagTask implements Runnable {

    /**
     * When true, the wrapped task runs inline on whichever thread triggered it, and mIsUiThread is
     * ignored.
     */
    private boolean mNoSwitchThread = false;
    private boolean mIsUiThread;
    private TaskGroup mParent;
    private String mThreadName;

    static final byte TASK_IDLE = 0;

    static final byte TASK_WAITING = 1;

    static final byte TASK_RUNNING = 2;

    static final byte TASK_FINISH = 3;

    /**
     * The state moves IDLE → WAITING → RUNNING → FINISH; only IDLE accepts execute(preTask), so a
     * trigger that arrives after the start throws.
     */
    protected volatile byte mTaskState = TASK_IDLE;

    /**
     * Predecessors that have not yet finished; execute(preTask) removes them one by one, and the
     * task starts when the set is empty.
     */
    Set<DagTask> mPreTasks = new HashSet<DagTask>();

    /**
     * Successors, triggered in insertion order once this task finishes.
     */
    List<DagTask> mNextTasks = new LinkedList<DagTask>();
    private List<TaskListener> mOnTaskListenerList = new ArrayList<TaskListener>();
    /**
     * Not assigned in this class; when it is non-null, it is counted down once on finish.
     */
    CountDownLatch doneSignal;
    boolean mIsEvaluationed = false;
    /**
     * The field is static, so it governs every DagTask: when false, a throwing run is swallowed
     * and the task still finishes and triggers its successors.
     */
    public static boolean mNeedThrowExecuteException = true;

    /**
     * 用于标识该异步操作是否执行结束。如果不等待，则不能提供前向依赖任务。
     */
    private boolean waitForExecute = true;

    String mTaskName;
    String mStatisticName;
    OnStatisticListener mStatisticListener;

    /**
     * Trace kind: -1 means none, 1 means looper tracing and 2 means stack sampling, matching the
     * traceType constructor.
     */
    int mTraceType = -1;
    private boolean mIsAutoStopTrace = true;

    MethodTracer mTraceHelper;

    boolean mBlockWaitingPreTask = true;

    public DagTask(String taskName) {
        this.mTaskName = taskName;
    }

    public DagTask(String taskName, OnStatisticListener listener) {
        this.mTaskName = taskName;
        this.mStatisticListener = listener;
    }

    /**
     * @param traceType
     *            1--looper，2--stack
     */
    public DagTask(String taskName, OnStatisticListener listener, int traceType) {
        this(taskName, listener);
        if (traceType == 1) {
            mTraceType = 1;
            // 5000 is passed as the LooperTraceHelper deadline, the same default that
            // setOpenTrace(int) uses.
            mTraceHelper = new LooperTraceHelper(5000);
        } else if (traceType == 2) {
            mTraceType = 2;
            mTraceHelper = new SamplingMethodTracer(0);
        }
    }

    /**
     * @param isStackTrace true-stack
     */
    public DagTask(String taskName, OnStatisticListener listener, boolean isStackTrace) {
        this(taskName, listener);
        if (isStackTrace) {
            mTraceHelper = new SamplingMethodTracer(0);
            mTraceType = 2;
        }
    }

    public DagTask setOpenTrace(int type) {
        return setOpenTrace(type, 5000);
    }

    public DagTask setOpenTrace(int type, int deadline) {
        if (type == 1) {
            mTraceHelper = new LooperTraceHelper(deadline);
            mTraceType = 1;
        } else if (type == 2) {
            mTraceHelper = new SamplingMethodTracer(0);
            mTraceType = 2;
        } else {
            // Any other type turns tracing off.
            mTraceHelper = null;
        }

        return this;
    }

    public DagTask setAutoStopTrace(boolean isAuto) {
        this.mIsAutoStopTrace = isAuto;
        return this;
    }

    /**
     * Returns the added task rather than this, so calls chain along a path:
     * a.addChainTask(b).addChainTask(c) builds a→b→c.
     */
    public DagTask addChainTask(DagTask task) {
        addNextTask(task);
        return task;
    }

    public DagTask addNextTask(DagTask task) {
        // Edges are frozen once evaluation has bound this task to a group.
        if (mParent != null) {
            throw new RuntimeException("task group had already evaluation! " + mTaskName);
        } else {
            mNextTasks.add(task);
            // Both ends are updated so the successor list and the predecessor set stay in step.
            task.addPreTask(this);

            return this;
        }
    }

    public DagTask addNextTask(DagTask... tasks) {
        if (mParent != null) {
            throw new RuntimeException("task group had already evaluation! " + mTaskName);
        }
        for (DagTask task : tasks) {
            mNextTasks.add(task);
            task.addPreTask(this);
        }
        return this;
    }

    /**
     * Delegates to each predecessor's addNextTask, so it throws if any predecessor has already
     * been evaluated.
     */
    public DagTask addPreTask(DagTask... tasks) {
        for (DagTask task : tasks) {
            task.addNextTask(this);
        }
        return this;
    }

    /**
     * The set is a HashSet, so repeated edges from the same predecessor count once.
     */
    void addPreTask(DagTask task) {
        mPreTasks.add(task);
    }

    public DagTask addTaskListener(TaskListener taskListener) {
        mOnTaskListenerList.add(taskListener);
        return this;
    }

    /**
     * Drops both edge collections once the task has finished, so it no longer holds references to
     * its neighbours.
     */
    synchronized void destoryTask() {
        mPreTasks.clear();
        mNextTasks.clear();
    }

    /**
     * 组装检查任务有向图
     * 
     * @param taskGroup
     */
    void evaluation(TaskGroup taskGroup) {
        // A task reachable along several paths is visited only once.
        if (mIsEvaluationed) {
            getTaskName();
            return;
        } else {
            mIsEvaluationed = true;
            mParent = taskGroup;
            // The name is the group name, a dash and then the task name; e.g. group "Boot" and
            // task "InitDb" give "Boot-InitDb".
            mStatisticName = mParent.mTaskName + "-" + mTaskName;
            // 邻接表为空的节点就是末节点，并且是等待异步任务执行结束的节点
            if (mNextTasks.isEmpty()) {
                mParent.addWatchedTask(this);
            } else {
                for (DagTask next : mNextTasks) {
                    next.evaluation(taskGroup);
                }
            }
        }
    }

    void execute() {
        // WAITING marks the task as claimed before any thread switch, so a late duplicate trigger
        // throws instead of running the task twice.
        updateState(TASK_WAITING);
        if (waitForExecute) {
            // In waiting mode the wrapper runs on the chosen thread and calls finish only after
            // run returns, so successors start after the work is done.
            Runnable taskRunnable = new TRunnable(mTaskName) {
                @Override
                public void run() {

                    if (mStatisticListener != null) {
                        mStatisticListener.onTaskStart(mStatisticName);
                    }

                    if (mTraceHelper != null) {
                        mTraceHelper.startTrace(mStatisticName);
                    }

                    updateState(TASK_RUNNING);
                    updateThreadName();

                    try {
                        DagTask.this.run();
                    } catch (Throwable e) {
                        if (mNeedThrowExecuteException) {
                            // A rethrow leaves before finish, so successors are not triggered and
                            // doneSignal is not counted down.
                            throw e;
                        }
                    }

                    finish();
                }
            };
            mProxyRunable = taskRunnable;
            if (!mNoSwitchThread) {
                execute(taskRunnable, mIsUiThread, waitForExecute);
            } else {
                // Runs inline on the thread that called execute, which is the thread of the
                // finishing predecessor or of the root caller.
                taskRunnable.run();
            }
        } else {
            // Non-waiting mode only dispatches the wrapper; the task is marked running and
            // finished right away, so successors may start before or during the work.
            mProxyRunable = new TRunnable(mTaskName) {

                @Override
                public void run() {

                    if (mTraceHelper != null && mTraceType == 2) {
                        mTraceHelper.startTrace(mStatisticName);
                    }

                    try {
                        DagTask.this.run();
                    } catch (Throwable e) {
                        if (mNeedThrowExecuteException) {
                            throw e;
                        }
                    }

                    if (mTraceHelper != null && mTraceType == 2) {
                        mTraceHelper.stopTrace();
                    }
                }
            };
            // The thread recorded here is the dispatching thread, not the one that runs the work.
            updateState(TASK_RUNNING);
            updateThreadName();
            execute(mProxyRunable, mIsUiThread, waitForExecute);
            finish();
        }
    }

    /**
     * Entry point from a finishing predecessor, or from a root with null. Holding the lock makes
     * removals one at a time, so the caller that removes the last predecessor is the one that
     * starts the task.
     */
    final synchronized void execute(DagTask preTask) {
        if (mTaskState == TASK_IDLE) {
            // 判断该任务是否可以执行
            if (preTask != null) {
                // E.g. with predecessors A and B, A finishing leaves {B}; B finishing empties the
                // set and starts this task from B's notifying thread.
                if (mPreTasks.size() > 0) {
                    mPreTasks.remove(preTask);
                }
            }

            if (mPreTasks.isEmpty()) {
                execute();
            }
        } else {
            throw new RuntimeException(
                    "Current task has already executed! task name=" + mTaskName + " task state=" + mTaskState);
        }
    }

    void execute(Runnable task, boolean runOnUiThread, boolean waitForExecute) {
        if (runOnUiThread) {
            // On the main thread in waiting mode, the task runs at once instead of waiting behind
            // queued messages; non-waiting UI work is always posted.
            if (waitForExecute && Looper.getMainLooper().getThread() == Thread.currentThread()) {
                task.run();
            } else {
                TaskExecutor.postUi(task);
            }
        } else {
            TaskExecutor.executeOnPool((byte) 1, task);
        }
    }

    /**
     * The edges are cleared last because clearing them earlier would leave notifyNextTaskExecute
     * with no successors to trigger.
     */
    void finish() {
        onTaskFinish();
        notifyNextTaskExecute();
        destoryTask();
    }

    public String getTaskName() {
        return mTaskName;
    }
    public String getThreadName() {
        return mThreadName;
    }


    boolean isGroup() {
        return false;

    }

    void notifyNextTaskExecute() {

        // Traces stop here unless auto-stop is off; in non-waiting mode this point follows
        // dispatch, not completion.
        if (mTraceHelper != null && mIsAutoStopTrace) {
            mTraceHelper.stopTrace();
        }

        if (mNextTasks.size() > 0) {
            for (DagTask next : mNextTasks) {
                // Each successor removes this task from its predecessors and starts if none
                // remain, still on the thread that finished this task.
                next.execute(this);
            }
        }
    }

    void onTaskFinish() {
        updateState(TASK_FINISH);

        if (mStatisticListener != null) {
            mStatisticListener.onTaskEnd(mStatisticName);
        }

        // Counted down before listeners are called, so a thread waiting on it may resume while
        // listeners still run.
        if (doneSignal != null) {
            doneSignal.countDown();
        }

        // 回调通知该任务结束了
        if (mOnTaskListenerList.size() > 0) {
            for (TaskListener taskListener : mOnTaskListenerList) {
                taskListener.onTaskFinished(this);
            }
            // Clearing the list means each listener added fires at most once.
            mOnTaskListenerList.clear();
        }
    }

    public DagTask setIsUiThread(boolean isUiThread) {
        this.mIsUiThread = isUiThread;
        return this;
    }

    public DagTask setStatisticListener(OnStatisticListener listener) {
        this.mStatisticListener = listener;
        return this;
    }

    public DagTask setNoSwitchThread(boolean setNoSwitchThread) {
        this.mNoSwitchThread = setNoSwitchThread;
        return this;
    }

    public DagTask setWaitForExecute(boolean waitForExecute) {
        this.waitForExecute = waitForExecute;
        if (isGroup() && !waitForExecute) {
            throw new RuntimeException("TaskGroup unsupport setWaitForExecute(false)");
        }
        return this;
    }

    void updateState(byte state) {
        this.mTaskState = state;
    }

    void updateThreadName() {
        // Records the current thread, which getThreadName returns afterwards.
        mThreadName = Thread.currentThread().getName();
    }

    public interface TaskListener {
        void onTaskFinished(DagTask task);
    }

    private Runnable mProxyRunable;
}
