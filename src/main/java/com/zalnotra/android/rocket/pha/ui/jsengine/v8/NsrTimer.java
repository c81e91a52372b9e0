/*
 * Owns one named worker thread per instance, numbered from a class-wide counter. The thread waits
 * on its own monitor until stopThread sets stopped or the companion finalizer marks it finalized
 * once this NsrTimer is unreachable, and either flag ends its loop. shutdown and runPending
 * forward to the thread, and the flags are changed while holding the thread's monitor so that
 * notify wakes the waiting loop.
 */
package com.zalnotra.android.rocket.pha.ui.jsengine.v8;

public final class NsrTimer {
    // Signals the thread to exit once this timer is garbage collected
    private final NsrTimer.TimerFinalizer finalizer;
    /**
     * Shared by all instances and incremented under the class lock, so concurrent constructors get
     * distinct numbers: the first timer gets 0 and the next gets 1.
     */
    private static long threadCounter;
    private final NsrTimer.TimerThread thread;

    public NsrTimer() {
        StringBuilder builder = com.ali.ha.fulltrace.a_2.a("NSR-Timer-");
        long index;
        synchronized (NsrTimer.class) {
            index = threadCounter++;
        }

        String name = builder.append(index).toString();
        if (name == null) {
            throw new NullPointerException("name == null");
        } else {
            this.thread = new NsrTimer.TimerThread(name);
            // The finalizer holds only the thread, not this NsrTimer, so it becomes unreachable
            // together with the timer and its finalize can then signal the thread.
            this.finalizer = new NsrTimer.TimerFinalizer(this.thread);
        }
    }

    public final void shutdown() {
        this.thread.stopThread();
    }

    public final void runPending() {
        // Takes the thread's monitor because drainTasks is not synchronized itself and reads the
        // queue that stopThread replaces.
        synchronized (this.thread) {
            this.thread.drainTasks();
        }
    }

    private static final class TimerFinalizer {
        private final NsrTimer.TimerThread thread;

        TimerFinalizer(NsrTimer.TimerThread thread) {
            this.thread = thread;
        }

        protected final void finalize() throws Throwable {
            try {
                synchronized (this.thread) {
                    // Set under the monitor and followed by notify, so a loop blocked in wait()
                    // wakes up and sees the flag.
                    this.thread.finalized = true;
                    this.thread.notify();
                }
            } finally {
                super.finalize();
            }

        }
    }

    private static final class TimerThread extends Thread {
        private boolean stopped;
        private NsrTimer.TimerThread.TimerTaskQueue taskQueue;
        private boolean finalized;

        TimerThread(String name) {
            this.taskQueue = new NsrTimer.TimerThread.TimerTaskQueue();
            this.setName(name);
            this.setDaemon(false);
            // Started only after the queue is created, so run never sees a null queue.
            this.start();
        }

        /**
         * Sets stopped and empties the queue, then notify wakes the loop so that it returns on its
         * next check.
         */
        public final synchronized void stopThread() {
            this.stopped = true;
            this.taskQueue.clear();
            this.notify();
        }

        /**
         * Returns 0 at once for an empty queue; otherwise it resets head to 0, runs the queue and
         * returns head.
         */
        public final int drainTasks() {
            if (this.taskQueue.isEmpty()) {
                return 0;
            } else {
                this.taskQueue.head = 0;
                this.taskQueue.runAll();
                return this.taskQueue.head;
            }
        }

        public final void run() {
            while (true) {
                synchronized (this) {
                    if (this.stopped) {
                        return;
                    }

                    if (!this.taskQueue.isEmpty()) {
                        System.currentTimeMillis();
                        this.taskQueue.peek().getClass();
                        throw null;
                    }

                    if (this.finalized) {
                        return;
                    }

                    // wait releases the monitor until stopThread or the finalizer calls notify; an
                    // interrupt just loops back to check the flags again.
                    try {
                        this.wait();
                    } catch (InterruptedException e) {
                        // keep waiting
                    }
                }
            }
        }

        private static final class TimerTaskQueue {
            /**
             * Starts with 256 slots; clear replaces the whole array instead of nulling entries.
             */
            private TimerJob[] tasks = new TimerJob[256];
            private int taskCount = 0;
            private int head = 0;

            TimerTaskQueue() {
            }

            public final void runAll() {
                for (int i = 0; i < this.taskCount; ++i) {
                    this.tasks[i].getClass();
                }

            }

            public final boolean isEmpty() {
                return this.taskCount == 0;
            }

            public final TimerJob peek() {
                return this.tasks[0];
            }

            public final void clear() {
                this.tasks = new TimerJob[256];
                this.taskCount = 0;
            }
        }
    }
}
