package com.alibaba.poplayer.trigger;

import pt.rocket.app.BlackCodeObserver;

/**
 * The project's task imported as com.alibaba.poplayer.trigger.DelayedDeleteTask: after a stray code
 * file was deleted, reports the deletion (its name) to the app monitor.
 */
public final class DelayedDeleteTask implements Runnable {
    private final String fileName;
    /**
     * Only stored and returned by getKind; run does not use it.
     */
    private final int kind;

    public DelayedDeleteTask(String fileName, int kind) {
        this.fileName = fileName;
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    @Override
    public void run() {
        // Reports the name only. The file is already gone before this runs.
        BlackCodeObserver.reportDeletion(fileName);
    }
}
