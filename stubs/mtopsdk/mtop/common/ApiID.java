// Stand-in for the network gateway client's handle on a running request (mtopsdk).
package mtopsdk.mtop.common;

import java.util.concurrent.Future;

public class ApiID {

    private volatile Future<?> future;
    private volatile boolean cancelled;

    public ApiID(Future<?> future) {
        this.future = future;
    }

    public void setCall(Future<?> future) {
        this.future = future;
    }

    /** Cancels the request: its listener is then not called. */
    public boolean cancelApiCall() {
        cancelled = true;
        Future<?> f = future;
        if (f != null) {
            f.cancel(false);
        }
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
