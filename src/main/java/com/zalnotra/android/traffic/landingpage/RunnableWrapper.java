/*
 * Delegates run to the wrapped task and adds no behavior of its own.
 */
package com.zalnotra.android.traffic.landingpage;

final class RunnableWrapper implements Runnable {
    final Runnable task;

    RunnableWrapper(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
