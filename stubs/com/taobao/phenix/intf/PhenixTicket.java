// Stand-in for Phenix's PhenixTicket: the handle of one fetch; it can be cancelled and marked done.
package com.taobao.phenix.intf;

public class PhenixTicket {
    private final String url;
    private volatile boolean done;
    private volatile boolean cancelled;
    private Runnable onCancel;
    String requestId;

    public PhenixTicket(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isDone() {
        return done;
    }

    /** Same as isDone(). */
    public boolean a() {
        return done;
    }

    public void markDone() {
        done = true;
    }

    /** Same as markDone(). */
    public void b() {
        done = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Cancels a fetch not yet done: its listeners are not called, its cancel listener is. */
    public boolean cancel() {
        if (done || cancelled) {
            return false;
        }
        cancelled = true;
        done = true;
        Runnable r = onCancel;
        if (r != null) {
            r.run();
        }
        return true;
    }

    void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
    }
}
