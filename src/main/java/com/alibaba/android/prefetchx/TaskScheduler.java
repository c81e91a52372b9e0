/*
 * Submits work to the task Coordinator and wraps every runnable in SafeRunnable, so a thrown
 * Throwable is logged and reported as a JSModule failure instead of leaving the task. execute
 * picks the Coordinator call from an optional priority, while executeDefault always passes 20.
 */
package com.alibaba.android.prefetchx;

import com.taobao.android.task.Coordinator;

public final class TaskScheduler {
    private volatile static TaskScheduler instance;

    private TaskScheduler() {
    }

    /**
     * Double-checked locking on the volatile field creates the single instance lazily.
     */
    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    static final class SafeRunnable extends Coordinator.TaggedRunnable {
        final Runnable delegate;

        SafeRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void run() {
            try {

                // A null delegate makes the task do nothing.
                if (this.delegate != null) {
                    this.delegate.run();
                }

            } catch (Throwable e) {

                PFLogger.logError(e);

                try {

                    // Reports code -50099 with the message plus the stack trace; if that report
                    // throws, a shorter report carrying only the message is sent.
                    JSModuleMonitor.commitFailure("-50099", "error in NOExceptionRunnable", e.getMessage() + PFLogger.getStackTraceString(e));
                } catch (Throwable tr) {

                    PFLogger.logError(tr);

                    JSModuleMonitor.commitFailure("-50099", "error in NOExceptionRunnable_2", e.getMessage());
                }
            }
        }
    }

    public static Coordinator.TaggedRunnable wrap(Runnable delegate) {
        // Runnables that are already wrapped are returned as they are, so no task is wrapped
        // twice.
        if (delegate instanceof SafeRunnable) {
            return (SafeRunnable) delegate;
        } else {
            return new SafeRunnable(delegate);
        }
    }

    public static void execute(Runnable r, Integer... priority) {
      // A non-negative first priority is passed to b with that value; a negative one selects 10
      // for a, and a missing or null one selects 30, so execute(r) passes 30.
      if(priority.length > 0 && priority[0] != null && priority[0] >= 0) {
        Coordinator.b(wrap(r), priority[0]);
      } else {
        Coordinator.a((priority.length > 0 && priority[0] != null && priority[0] < 0) ? 10 : 30,
                wrap(r));
      }
    }

    public static void executeDefault(Runnable r) {
      Coordinator.a(20, wrap(r));
    }

}
